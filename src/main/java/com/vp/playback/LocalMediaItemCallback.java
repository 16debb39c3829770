/*
 * Delivers one matching media row from LocalMediaQueryTask to its LocalMediaListener. The task
 * posts one per row that passes the keyword and path checks, in cursor order. handle calls onItem
 * with the stored bean when the message is processed.
 */
package com.vp.playback;

import com.torvazo.common.b.EventHandler;
import com.vp.beans.LocalMediaBean;

/**
 * Callback that passes an item to callback {@link LocalMediaQueryTask#listener}.
 */
class LocalMediaItemCallback implements EventHandler {

    /************************************************************
     * Constructor
     ***********************************************************/

    LocalMediaItemCallback(final LocalMediaQueryTask task, LocalMediaBean bean) {
        this.task = task;
        this.bean = bean;

    }


    /************************************************************
     * Methods
     ***********************************************************/

    @Override
    public void handle(final Object... params) {
        task.listener.onItem(bean);
    }


    /************************************************************
     * Data
     ***********************************************************/

    //Other
    final LocalMediaQueryTask task;

    //Data
    private final LocalMediaBean bean;

}

/*
 * Delivers one history entry from HistoryLoadTask to its HistoryListener. The task posts one
 * instance per bean in handler messages, so onItem calls arrive in the order of the stored history
 * list. Entries after a cancel request are not posted.
 */
package com.vp.playback;

import com.torvazo.common.b.EventHandler;
import com.vp.beans.HistMediaBean;

/**
 * Callback that passes an item to callback {@link HistoryLoadTask#listener}.
 */
class HistoryItemCallback implements EventHandler {

    /************************************************************
     * Constructor
     ***********************************************************/

    HistoryItemCallback(final HistoryLoadTask task, HistMediaBean bean) {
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
    final HistoryLoadTask task;

    //Data
    private final HistMediaBean bean;

}

/*
 * Posted by HistoryLoadTask after the history query returns and before any item, so onLoadStart
 * comes before the onItem calls. A query that throws skips it, and only the end callback follows.
 */
package com.vp.playback;

import com.torvazo.common.b.EventHandler;

/**
 * Callback called when history load task starts.
 */
class HistoryLoadStartCallback implements EventHandler {

    /************************************************************
     * Constructor
     ***********************************************************/

    HistoryLoadStartCallback(final HistoryLoadTask task) {
        this.task = task;
    }


    /************************************************************
     * Methods
     ***********************************************************/

    @Override
    public void handle(final Object... params) {
        task.listener.onLoadStart();
    }


    /************************************************************
     * Data
     ***********************************************************/

    //Other
    final HistoryLoadTask task;

}

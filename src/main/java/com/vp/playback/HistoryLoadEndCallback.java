/*
 * Posted in the finally block of HistoryLoadTask, just before the busy flag is cleared. onEnd
 * therefore reaches the listener after each load, including a cancelled one or one whose query
 * threw.
 */
package com.vp.playback;

import com.torvazo.common.b.EventHandler;

/**
 * Callback called when history load task ends.
 */
class HistoryLoadEndCallback implements EventHandler {

    /************************************************************
     * Constructor
     ***********************************************************/

    HistoryLoadEndCallback(final HistoryLoadTask task) {
        this.task = task;
    }


    /************************************************************
     * Methods
     ***********************************************************/

    @Override
    public void handle(final Object... params) {
        task.listener.onEnd();
    }


    /************************************************************
     * Data
     ***********************************************************/

    //Other
    final HistoryLoadTask task;

}

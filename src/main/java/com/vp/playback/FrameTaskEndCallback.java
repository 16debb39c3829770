/*
 * Posted from the finally block of FrameExtractTask, so onEnd reaches the listener after each run.
 * That includes runs that stopped early or never sent a start callback.
 */
package com.vp.playback;

import com.torvazo.common.b.EventHandler;

/**
 * Callback called when frame extract task finishes.
 */
class FrameTaskEndCallback implements EventHandler {

    /************************************************************
     * Constructor
     ***********************************************************/

    FrameTaskEndCallback(final FrameExtractTask task) {
        this.task = task;
    }


    /************************************************************
     * Methods
     ***********************************************************/

    @Override
    public void handle(final Object... params) {
        // Called without a null check, so the task's listener must be set.
        task.listener.onEnd();
    }


    /************************************************************
     * Data
     ***********************************************************/

    //Other
    final FrameExtractTask task;

}

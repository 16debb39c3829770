/*
 * Carries one extracted thumbnail from FrameExtractTask to the task's FrameCaptureListener. The
 * task posts it in a handler message, and handle passes the stored frame on when the message is
 * processed.
 */
package com.vp.playback;

import com.torvazo.common.b.EventHandler;
import com.vp.beans.Thumbnail;

/**
 * Callback called when a frame gets ready and available to use.
 */
class FrameReadyCallback implements EventHandler {

    /************************************************************
     * Constructor
     ***********************************************************/

    FrameReadyCallback(final FrameExtractTask task, Thumbnail frame) {
        this.task = task;
        this.frame = frame;

    }


    /************************************************************
     * Methods
     ***********************************************************/

    @Override
    public void handle(final Object... params) {
        // There is no null check here, so the listener given to the task must be non-null.
        task.listener.onFrameReady(frame);
    }


    /************************************************************
     * Data
     ***********************************************************/

    //Other
    final FrameExtractTask task;

    //Data
    private final Thumbnail frame;

}

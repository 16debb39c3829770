/*
 * Posted once by FrameExtractTask after the media opened and before the first frame grab; handle
 * calls onCaptureStart on the task's listener. Runs that fail to open the media, have a negative
 * position or are cancelled early never send it.
 */
package com.vp.playback;

import com.torvazo.common.b.EventHandler;

/**
 * Callback called when frame extract task starts.
 */
class FrameTaskStartCallback implements EventHandler {

    /************************************************************
     * Constructor
     ***********************************************************/

    FrameTaskStartCallback(final FrameExtractTask task) {
        this.task = task;
    }


    /************************************************************
     * Methods
     ***********************************************************/

    @Override
    public void handle(final Object... params) {
        task.listener.onCaptureStart();
    }


    /************************************************************
     * Data
     ***********************************************************/

    //Other
    final FrameExtractTask task;

}

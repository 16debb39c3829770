/*
 * Sent once by ScreenshotSaveTask after the media opened and before the first frame is saved;
 * handle calls onSaveStart on the task's listener. A run whose media fails to open, or that is
 * cancelled first, goes straight to onFinished.
 */
package com.vp.playback;

import com.torvazo.common.b.EventHandler;

/**
 * Callback called when screenshot save task starts.
 */
class ScreenshotStartCallback implements EventHandler {

    /************************************************************
     * Constructor
     ***********************************************************/

    ScreenshotStartCallback(final ScreenshotSaveTask task) {
        this.task = task;
    }


    /************************************************************
     * Methods
     ***********************************************************/

    @Override
    public void handle(final Object... params) {
        task.listener.onSaveStart();
    }


    /************************************************************
     * Data
     ***********************************************************/

    //Other
    final ScreenshotSaveTask task;

}

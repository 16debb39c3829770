/*
 * Sent from the finally block of ScreenshotSaveTask. handle reads task.savedCount when it runs, so
 * onFinished gets the number of frames written, which is 0 when the media failed to open or
 * nothing was checked.
 */
package com.vp.playback;

import com.torvazo.common.b.EventHandler;

/**
 * Callback called when screenshot save task ends.
 */
class ScreenshotSaveEndCallback implements EventHandler {

    /************************************************************
     * Constructor
     ***********************************************************/

    ScreenshotSaveEndCallback(final ScreenshotSaveTask task) {
        this.task = task;
    }


    /************************************************************
     * Methods
     ***********************************************************/

    @Override
    public void handle(final Object... params) {
        task.listener.onFinished(task.savedCount);
    }


    /************************************************************
     * Data
     ***********************************************************/

    //Other
    final ScreenshotSaveTask task;

}

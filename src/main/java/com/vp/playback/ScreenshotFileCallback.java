/*
 * Tells the ScreenshotSaveTask's listener which file is about to be written, together with a
 * running index. The index comes from the task's fileIndex when the message is handled, not when
 * it was posted: the first handled callback passes 1, the next 2.
 */
package com.vp.playback;

import com.torvazo.common.b.EventHandler;

import java.io.File;

/**
 * Callback called when screenshot save task starts saving a screenshot.
 */
class ScreenshotFileCallback implements EventHandler {

    /************************************************************
     * Constructor
     ***********************************************************/

    ScreenshotFileCallback(final ScreenshotSaveTask task, File file) {
        this.task = task;
        this.file = file;
    }


    /************************************************************
     * Methods
     ***********************************************************/

    @Override
    public void handle(final Object... params) {
        task.listener.onSavingFile(file, ++task.fileIndex);
    }


    /************************************************************
     * Data
     ***********************************************************/

    //Other
    final ScreenshotSaveTask task;

    //Data
    private final File file;

}

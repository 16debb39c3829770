/*
 * Carries one progress update from DownloadTask to its DownloadListener. The task builds it with
 * the percent and text of that moment and sends it inside a handler message, and handle forwards
 * those fixed values later. The listener is read from the task only when handle runs, so the
 * latest setListener value applies.
 */
package com.vp.playback;

import com.torvazo.common.b.EventHandler;

/**
 * Callback that notifies progress being updated.
 */
class DownloadProgressCallback implements EventHandler {

    /************************************************************
     * Constructor
     ***********************************************************/

    DownloadProgressCallback(final DownloadTask task, int progress, String progressText) {
        this.task = task;
        this.progress = progress;
        this.progressText = progressText;
    }


    /************************************************************
     * Methods
     ***********************************************************/

    @Override
    public void handle(final Object... params) {
        // A null listener makes the update a no-op; the task has already updated the notification
        // by then.
        if (task.listener != null) {
            task.listener.onProgress(progress, progressText);
        }
    }


    /************************************************************
     * Data
     ***********************************************************/

    //Other
    final DownloadTask task;

    //Data
    private final int progress;
    private final String progressText;

}

/*
 * Delivers the outcome of a finished DownloadTask. onFinish builds it with the title, the file
 * path as text, the success flag and the details line, and posts it in a handler message. When
 * handled, it first shows a long toast of title and path through the task's context. It then
 * passes title and details to the listener if one is set.
 */
package com.vp.playback;

import com.torvazo.common.AppUtils;
import com.torvazo.common.b.EventHandler;

/**
 * Callback that notifies result of finished download.
 */
class DownloadResultCallback implements EventHandler {

    /************************************************************
     * Constructor
     ***********************************************************/

    DownloadResultCallback(final DownloadTask task, final String title, final String text, final boolean success, final String message) {
        this.task = task;
        this.title = title;
        this.text = text;
        this.success = success;
        this.message = message;
    }


    /************************************************************
     * Methods
     ***********************************************************/

    @Override
    public void handle(final Object... params) {
        AppUtils.showLongToast(task.context, title + ": " + text);

        // The listener gets the details line as its text: the file size, the error reason, or
        // null. It does not get the path shown in the toast.
        if (task.listener != null) {
            task.listener.onFinished(success, title, message);
        }
    }


    /************************************************************
     * Data
     ***********************************************************/

    //Other
    final DownloadTask task;

    //Data
    private final String title;
    private final String text;
    private final boolean success;
    private final String message;

}

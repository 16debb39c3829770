/*
 * Media scanner completion callback that only logs the scanned path and the URI the scanner
 * produced, using this class's name as the tag.
 */
package com.vp.playback;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * Scan-completed listener for a finished download's file.
 */
class DownloadScanListener implements MediaScannerConnection.OnScanCompletedListener {

    final DownloadTask task;

    DownloadScanListener(final DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // If the scanner could not scan the file, the URI argument is null and the message shows
        // "null".
        Log.d(DownloadScanListener.class.getName(), "scanned " + path + " -> " + uri);
    }
}

/*
 * Media scanner completion callback for a saved frame that only logs the scanned path and
 * resulting URI, using this class's name as the tag.
 */
package com.vp.playback;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * Scan-completed listener for a saved frame.
 */
class ScreenshotScanListener implements MediaScannerConnection.OnScanCompletedListener {

    final ScreenshotSaveTask task;

    ScreenshotScanListener(final ScreenshotSaveTask task) {
        this.task = task;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // If the scanner could not scan the file, the URI argument is null and the message shows
        // "null".
        Log.d(ScreenshotScanListener.class.getName(), "scanned " + path + " -> " + uri);
    }
}

package com.vp.playback;

/**
 * Listener interface for {@link DownloadTask}.
 */
public interface DownloadListener {

    /**
     * Notifies download progress
     *
     * @param percent      Percentage [0 - 100]
     * @param progressText Progress text
     */
    void onProgress(int percent, String progressText);

    /**
     * Notifies end of download with given result
     *
     * @param success True if download completed
     * @param title   Download result title
     * @param text    Download result description
     */
    void onFinished(boolean success, String title, String text);

}

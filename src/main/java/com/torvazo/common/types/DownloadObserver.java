package com.torvazo.common.types;

/**
 * Callbacks for a download's preparation, start with its total length, progress and end.
 */
public interface DownloadObserver {
    void onPrepare();
    void onStart(long total);
    void onProgress(int percent, String text, long bytes);
    void onFinish(boolean success);
}

package com.torvazo.common.b;

/**
 * Callbacks for a download's pause state, progress, completion and errors.
 */
public interface DownloadListener {
    void onStateChanged(boolean paused);
    void onProgress(long progress);
    void onComplete();
    void onError(int code, String message, long after);
}

package com.vp.playback;

import com.vp.beans.Thumbnail;

/**
 * Listener that listens on frame capture events.
 *
 */
public interface FrameCaptureListener {

    /**
     * Notifies start of frame extraction
     */
    void onCaptureStart();

    /**
     * Notifies a frame extraction result.
     *
     * @param frame Extracted frame
     */
    void onFrameReady(Thumbnail frame);

    /**
     * Notifies end of frame extraction
     */
    void onEnd();

}

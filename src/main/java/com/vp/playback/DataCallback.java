package com.vp.playback;

/**
 * Callback interface that passes/returns bytes.
 */
public interface DataCallback {

    /**
     * Passes/returns data
     *
     * @param data Bytes/data
     */
    void onData(byte[] data);

}

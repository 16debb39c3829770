package com.torvazo.common.b;

/**
 * Takes bytes from buff starting at position, and tracks completion.
 */
public interface ByteSink {
    void write(byte[] buff, int position, int length);
    void setDone(boolean done);
    int getBufferSize();
    void onErrorResponse(int responseCode);
    boolean hasCapacity(long size);
}

package com.torvazo.common.b;

/**
 * Takes bytes from buff starting at position, and tracks progress and completion.
 */
public interface ByteSink {
    void write(byte[] buff, int position, int length);
    void setDone(boolean done);
    int getProgress();
    void setProgress(int progress);
    boolean hasCapacity(long size);
}

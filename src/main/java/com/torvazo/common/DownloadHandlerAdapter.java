/*
 * Forwards each streaming callback to the FileDownloader that created it, so HttpClient can drive
 * the download through the ByteSink interface. It reads the owner's package-private bufferSize and
 * retryEnabled fields directly.
 */
package com.torvazo.common;

import com.torvazo.common.b.ByteSink;

/**
 * Routes ByteSink callbacks into the owning task. Here getBufferSize supplies the buffer size and
 * onErrorResponse handles a failed response.
 */
class DownloadHandlerAdapter implements ByteSink {

    final FileDownloader owner;

    DownloadHandlerAdapter(final FileDownloader owner) {
        this.owner = owner;
    }

    @Override
    public int getBufferSize() {
        return owner.bufferSize;
    }

    @Override
    public void onErrorResponse(final int responseCode) {
        // With retry enabled, the failed response triggers the owner's direct URL read
        // synchronously. Otherwise only SERVER_NOT_REPLY is recorded.
        if (owner.retryEnabled) {
            owner.download(responseCode);
        } else {
            owner.reportServerUnavailable(responseCode);
        }
    }

    @Override
    public void setDone(final boolean done) {
        owner.setFinished(done);
    }

    @Override
    public void write(final byte[] data, final int offset, final int length) {
        owner.writeData(data, offset, length);
    }

    @Override
    public boolean hasCapacity(final long contentLength) {
        return owner.createFile(contentLength);
    }
}

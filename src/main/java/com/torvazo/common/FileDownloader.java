/*
 * Downloads a request into a new local file on its own thread. run hands the request, the shared
 * cancel flag and a DownloadHandlerAdapter to HttpClient.executeStreaming. The adapter calls back
 * createFile to open and presize the file, writeData for each chunk, and setFinished at the end.
 * It calls download as a fallback when the server answers with an error and retry is enabled.
 * Start, progress and finish go to the optional DownloadObserver, and failures are recorded in
 * error for getError.
 */
package com.torvazo.common;

import android.content.Context;
import android.util.Log;

import com.torvazo.common.beans.Flag;
import com.torvazo.common.beans.RequestBuilder;
import com.torvazo.common.b.ErrorCode;
import com.torvazo.common.b.SizeUnit;
import com.torvazo.common.types.DownloadObserver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;

public class FileDownloader extends Thread {

    private static final String TAG = FileDownloader.class.getName();

    /**
     * Shared with HttpClient and the copy loop in download. It is raised by cancel() or by a write
     * failure and checked between chunks.
     */
    private final Flag cancelSignal = new Flag();

    private final File target;

    private final Context context;

    private final SizeUnit sizeUnit;

    private final RequestBuilder source;

    private final DownloadObserver listener;

    private final int reportInterval;

    /**
     * Package-private so DownloadHandlerAdapter can read these two fields.
     */
    final int bufferSize;

    final boolean retryEnabled;

    private RandomAccessFile file;

    private ErrorCode error;

    /**
     * Starts at -2, a value percent never takes, so the first written chunk always reports
     * progress.
     */
    private int lastPercent = -2;

    /**
     * totalLength is the expected size, or 0 or less when unknown. lastReportedBytes marks the
     * byte count at the last progress report.
     */
    private long totalLength, bytesWritten, lastReportedBytes;

    private boolean finished;

    public FileDownloader(final Context context, final RequestBuilder source,
                        final File target, final int bufferSize, final int reportInterval,
                        final SizeUnit sizeUnit, final boolean retryEnabled,
                        final DownloadObserver listener) {
        this.context = context;

        this.source = source;

        this.target = target;

        this.bufferSize = bufferSize;

        this.reportInterval = reportInterval;

        this.sizeUnit = sizeUnit;

        this.retryEnabled = retryEnabled;

        this.listener = listener;
    }

    // Second attempt: reads the URL content directly.
    void download(final int responseCode) {
        InputStream input = null;
        // This becomes the finished flag: it is true only if the whole stream was copied with no
        // cancel and no exception.
        boolean noSignal = true;

        try {
            input = (InputStream) new URL(source.getUrl()).getContent();

            noSignal = cancelSignal == null || !cancelSignal.isEnabled();

            if (noSignal) {
                // available() serves as the length, so 0 here means the file is not presized and
                // progress reports -1.
                if (createFile(input.available())) {
                    final byte[] buffer = new byte[bufferSize];
                    int bytesRead;

                    while ((bytesRead = input.read(buffer)) != -1) {
                        noSignal = cancelSignal == null || !cancelSignal.isEnabled();

                        if (noSignal) {
                            writeData(buffer, 0, bytesRead);
                        } else {
                            break;
                        }
                    }
                } else {
                    // The file could not be opened or sized, and error already holds the cause.
                    noSignal = false;
                }
            }
        } catch (final Throwable e) {
            noSignal = false;

            Log.e(TAG, "secondary attempt failed", e);

            // An exception here overwrites any earlier error with SERVER_NOT_REPLY.
            reportServerUnavailable(responseCode);
        } finally {
            setFinished(noSignal);

            if (input != null) {
                try {
                    input.close();
                } catch (final IOException e) {
                }
            }
        }
    }

    /**
     * Closes the file only if createFile opened it. file stays null when the download never
     * reached createFile.
     */
    void setFinished(final boolean completed) {
        finished = completed;

        if (file != null) {
            try {
                file.close();
            } catch (final IOException e) {
            }
        }
    }

    final void writeData(final byte[] data, final int offset, final int length) {
        int percent;

        try {
            file.write(data, offset, length);

            bytesWritten += length;

            if (totalLength > 0) {
                // Example: 505 of 1000 bytes gives round(50.5) = 51. More bytes than expected
                // yield -1 instead of a value over 100.
                percent = Math.round(bytesWritten / (float) totalLength * 100);

                if (percent > 100) {
                    percent = -1;
                }
            } else {
                percent = -1;
            }

            // Reports when the whole percent changes or when at least reportInterval bytes have
            // passed since the last report. With an unknown length, percent stays -1, so after the
            // first report only the byte test can fire.
            if (percent != lastPercent || bytesWritten - lastReportedBytes >= reportInterval) {
                reportProgress(percent);

                lastPercent = percent;
                lastReportedBytes = bytesWritten;
            }
        } catch (final IOException e) {
            Log.e(TAG, "file writing error", e);

            error = ErrorCode.FILE_WRITING;

            // A write failure raises the cancel flag so the copy loops stop.
            cancelSignal.setEnabled(true);
        }
    }

    boolean createFile(final long contentLength) {
        totalLength = contentLength;

        try {
            // Mode "rw" creates the file if it is missing; run refuses to start when the target
            // already exists.
            file = new RandomAccessFile(target, "rw");
        } catch (final FileNotFoundException e) {
            Log.e(TAG, "file creation failed", e);

            error = ErrorCode.FILE_CREATION;

            return false;
        }

        // A known length presizes the file and rewinds to 0 so the chunks fill it from the start.
        if (contentLength > 0) {
            try {
                file.setLength(contentLength);
                file.seek(0);
            } catch (final IOException e) {
                Log.e(TAG, "file setting error", e);

                error = ErrorCode.FILE_SETTING;

                return false;
            }
        }

        // onStart fires only after the file is ready, with the length as given.
        if (listener != null) {
            listener.onStart(contentLength);
        }

        return true;
    }

    final void reportServerUnavailable(final int responseCode) {
        Log.w(TAG, "Remote HTTP server not responding: " + responseCode);

        error = ErrorCode.SERVER_NOT_REPLY;
    }

    private void reportProgress(final int percent) {
        if (listener != null) {
            final String downloaded = FileUtils.formatSize(bytesWritten, sizeUnit, 0);
            // Prints "x/~" when more bytes arrived than expected, which includes every chunk when
            // the length was 0.
            final String size = totalLength >= bytesWritten
                    ? downloaded + "/" + FileUtils.formatSize(totalLength, sizeUnit, 0)
                    : downloaded + "/~";

            listener.onProgress(percent, size, bytesWritten);
        }
    }

    public boolean isCancelled() {
        // A cancel caused by a write error does not count as a user cancellation.
        return cancelSignal.isEnabled() && error != ErrorCode.FILE_WRITING;
    }

    public void cancel() {
        cancelSignal.setEnabled(true);
    }

    public long getTotalLength() {
        return totalLength;
    }

    public ErrorCode getError() {
        return error;
    }

    @Override
    public void run() {
        // Thrown before onPrepare, so the listener hears nothing for an existing target.
        if (target.exists()) {
            throw new IllegalStateException("File already exists: " + target);
        }

        if (listener != null) {
            listener.onPrepare();
        }

        try {
            HttpClient.executeStreaming(source, cancelSignal, new DownloadHandlerAdapter(this));
        } catch (final Throwable e) {
            Log.e(TAG, "download failed", e);

            // Keeps a more specific code already set by file or server handling; SERVER_REQUEST is
            // only the fallback.
            if (error == null) {
                error = ErrorCode.SERVER_REQUEST;
            }
        } finally {
            if (listener != null) {
                // Runs on success and on failure alike. finished holds the last value passed to
                // setFinished, or false if setFinished was never called.
                listener.onFinish(finished);
            }
        }
    }
}

/*
 * Runs one file download on its own thread and mirrors its progress into a status-bar notification
 * and an optional DownloadListener. The constructor registers the task in the shared downloads map
 * under its thread id. run then picks the target file in the public Downloads folder, creates the
 * NotificationHelper and starts a FileDownloader with this task as its observer. The downloader's
 * calls to onPrepare, onStart, onProgress and onFinish use targetFile and notifier, which only run
 * sets, so the thread must be started first. Listener updates travel as callback objects in
 * UiHandler messages, and onFinish removes the task from the map.
 */
package com.vp.playback;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import com.torvazo.common.AppUtils;
import com.torvazo.common.FileDownloader;
import com.torvazo.common.FileUtils;
import com.torvazo.common.NotificationHelper;
import com.torvazo.common.UiHandler;
import com.torvazo.common.beans.RequestBuilder;
import com.torvazo.common.types.DownloadObserver;
import com.torvazo.common.b.ErrorCode;
import com.torvazo.common.b.SizeUnit;
import com.torvazo.videopopup.R;
import com.vp.beans.FileName;
import com.vp.services.PopupService;

import java.io.File;

/**
 * Download job that runs downloads on background
 */
public class DownloadTask extends Thread implements DownloadObserver {

    /************************************************************
     * Constants
     ***********************************************************/

    private static final String TAG = DownloadTask.class.getName();


    /************************************************************
     * Constructor
     ***********************************************************/

    public DownloadTask(Context context, FileName downloadBean, SparseArray downloads) {
        this.context = context;
        this.downloadBean = downloadBean;
        this.downloads = downloads;
        handler = new UiHandler(context);

        //add itself to list of downloads
        downloadId = (int) getId();
        // The task sits in the shared map from construction until onFinish removes it; a task that
        // is never started stays in the map.
        downloads.put(downloadId, this);
    }


    /************************************************************
     * Other methods
     ***********************************************************/

    /**
     * {@inheritDoc}
     *
     * @see com.torvazo.common.types.DownloadObserver#onPrepare()
     */
    @Override
    public void onPrepare() {
        // Shows the file name while the downloader prepares; run creates the notifier before it
        // starts the worker, so notifier is set here.
        notifier.showPreparing(targetFile.getName());
        notifier.show();
    }

    /**
     * {@inheritDoc}
     *
     * @see com.torvazo.common.types.DownloadObserver#onStart(long)
     */
    @Override
    public void onStart(long totalSize) {
        Bundle bundle = new Bundle();
        // The bundle carries the download id in the intent built for PopupService.
        bundle.putInt("download-id", downloadId);
        Intent intent = PopupService.getSendDataIntent(context, PopupService.class, 7, 30, bundle, null, 7);
        // Using downloadId as the request code keeps each download's PendingIntent distinct, so
        // one download's intent does not replace another's.
        PendingIntent pendingIntent = PendingIntent.getService(context, downloadId, intent, 0);
        notifier.setContentIntent(pendingIntent);
        notifier.setTitleAndBigText(android.R.drawable.stat_sys_download, context.getString(R.string.downloading), targetFile.getName());
        notifier.show();
    }

    /**
     * {@inheritDoc}
     *
     * @see com.torvazo.common.types.DownloadObserver#onProgress(int, java.lang.String, long)
     */
    @Override
    public void onProgress(int percent, String progressText, long remainingTime) {
        // Because && binds tighter than ||, an update goes out when the percent changed and is a
        // multiple of 5, or when progressText is a different String reference. Starting from
        // lastProgress -2, reports 0, 3, 5, 7 and 10 that share one text object post only 0, 5 and
        // 10.
        if (percent != lastProgress && percent % 5 == 0 || progressText != this.progressText) {
            lastProgress = percent;
            this.progressText = progressText;
            notifier.setProgressWithText(percent, progressText);
            notifier.show();

            //inform UI of change
            final Message msg = handler.obtainMessage(1, new DownloadProgressCallback(this, percent, progressText));
            msg.sendToTarget();
        }
    }

    /**
     * {@inheritDoc}
     *
     * @see com.torvazo.common.types.DownloadObserver#onFinish(boolean)
     */
    @Override
    public void onFinish(boolean success) {
        final String title;
        // text is the full target path, shown both in the notification and in the toast.
        String text = targetFile.toString();
        String details = null;
        int icon;

        if (success) {
            //show some warnings
            if (targetFile.length() == 0) {
                // An empty file still counts as success; it is only logged.
                Log.w(TAG, "Empty file: " + targetFile);
            }

            //set title
            title = context.getString(R.string.download_complete);
            icon = R.drawable.ok;
            // On success the details line is the file's final size as formatted by FileUtils.
            details = FileUtils.formatSize(targetFile.length(), null, 2);
        } else {
            //translate error code to text
            boolean cancelled = worker.isCancelled();
            ErrorCode downloadError = worker.getError();
            if (cancelled) {
                title = context.getString(R.string.download_stopped);
            } else {
                title = context.getString(R.string.download_failed);
            }
            icon = android.R.drawable.stat_notify_error;

            if (downloadError != null) {
                long expectedSize = worker.getTotalLength();
                // For FILE_SETTING with a known total length, the parent directory is checked with
                // AppUtils.getSpareSpace, and a positive result is shown as the space needed. Zero
                // or less leaves details null, so the switch below reports a generic write error
                // instead.
                if (downloadError == ErrorCode.FILE_SETTING && expectedSize > 0) {
                    String parent = targetFile.getParent();
                    long space = AppUtils.getSpareSpace(parent, expectedSize);
                    if (space > 0) {
                        details = context.getString(R.string.insufficient_space_is_needed) + " (" + FileUtils.formatSize(space, null, 2) + ")";
                    }
                }

                // Only the error codes listed here have texts. Any other code throws
                // IllegalStateException, and the rest of onFinish does not run.
                if (details == null) {
                    switch (downloadError) {
                        case FILE_CREATION:
                            details = context.getString(R.string.unable_create_file);
                            break;

                        case FILE_SETTING:
                        case FILE_WRITING:
                            details = context.getString(R.string.error_writing_file);
                            break;

                        case SERVER_NOT_REPLY:
                        case SERVER_REQUEST:
                            details = context.getString(R.string.unknown_server_response);
                            break;

                        default:
                            throw new IllegalStateException("Unk. error type: " + downloadError);
                    }
                }
            } else {
                // With neither an error code nor a cancel, the downloader gave no reason; details
                // stays null.
                if (!cancelled) {
                    Log.e(TAG, "onFailed:: Unknown error");
                }
            }
        }

        //show notification
        notifier.showWithTitleAndText(icon, title, text, details);

        //remove from downloads pack
        downloads.remove(downloadId);

        //try making file visible on media explorers
        if (targetFile.exists()) {
            // The media scan runs only for an existing file, and DownloadScanListener receives its
            // completion.
            String[] path = {targetFile.toString()};
            MediaScannerConnection.scanFile(context, path, null, new DownloadScanListener(this));
        }

        //inform UI of finished download
        final Message msg = handler.obtainMessage(1, new DownloadResultCallback(this, title, text, success, details));
        msg.sendToTarget();
    }

    /**
     * Cancels download
     */
    public void cancel() {
        // Before run creates the worker, cancel does nothing; afterwards the request is passed to
        // the FileDownloader.
        if (worker != null) {
            worker.cancel();
        }
    }

    public void notifyStopped() {
        // The null check covers a task whose run has not yet created the notifier; then no
        // notification is shown.
        if (notifier != null) {
            notifier.showWithTitleAndText(android.R.drawable.stat_notify_error, context.getString(R.string.download_stopped), targetFile.toString(), null);
        }
    }


    /************************************************************
     * Getters/Setters
     ***********************************************************/

    /*
     * Getters
     */
    public File getTargetFile() {
        // Null until run picks the file. It may differ from the bean's name when a file of that
        // name already existed.
        return targetFile;
    }

    public int getLastProgress() {
        // Returns -2 until the first progress report passes the filter in onProgress.
        return lastProgress;
    }

    public String getProgressText() {
        return progressText;
    }

    public FileName getBean() {
        return downloadBean;
    }

    /*
     * Setters
     */

    public void setListener(DownloadListener listener) {
        // The callbacks read this field when they are handled, so a listener set or replaced
        // mid-download receives the messages handled after that.
        this.listener = listener;
    }


    /************************************************************
     * Thread methods
     ***********************************************************/

    /**
     * {@inheritDoc}
     *
     * @see java.lang.Thread#run()
     */
    @Override
    public void run() {
        //make request
        RequestBuilder requestBuilder = RequestBuilder.create(downloadBean.getPath());

        //find a proper dir (on sd-card)
        File destDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Creates the public Downloads directory if it is absent; nothing changes if it already
        // exists.
        destDirPath.mkdirs();

        //prepare target file
        String targetFileName = FileUtils.sanitizeFileName(downloadBean.getFileName());
        targetFile = new File(destDirPath, targetFileName);

        //check if target file already exists
        if (targetFile.exists()) {
            // An existing file is not overwritten: FileUtils.getUniqueFileName supplies another
            // name in the same directory.
            targetFileName = FileUtils.getUniqueFileName(targetFile);
            targetFile = new File(destDirPath, targetFileName);
        }

        //set notifier
        notifier = new NotificationHelper(context, downloadId);

        //start download job
        worker = new FileDownloader(context, requestBuilder, targetFile, 2048, 1048576, SizeUnit.KB, true, this);
        // This task is the observer passed above, so the downloader reports back through
        // onPrepare, onStart, onProgress and onFinish.
        worker.start();
    }

    /************************************************************
     * Data
     ***********************************************************/

    //Conf
    private final FileName downloadBean;

    //Actions/listeners
    private final SparseArray downloads;

    //Data
    private File targetFile;
    /**
     * The progress text last posted; onProgress compares it by reference.
     */
    private String progressText;
    /**
     * -2 differs from every percent in the 0-100 range, so a first report of 0 already counts as a
     * change.
     */
    private int lastProgress = -2;

    //Actions/listeners
    DownloadListener listener;

    //Other
    private final UiHandler handler;
    /**
     * Package-private because DownloadResultCallback reads it to show its toast.
     */
    final Context context;
    /**
     * The thread id cast to int; it is the downloads map key, the notification id and the
     * PendingIntent request code.
     */
    private final int downloadId;
    /**
     * Created in run and null before then, which notifyStopped checks.
     */
    private NotificationHelper notifier;
    /**
     * Created in run and null before then, which cancel checks.
     */
    private FileDownloader worker;

}

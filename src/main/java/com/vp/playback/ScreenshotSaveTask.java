/*
 * Writes the checked thumbnails of the current media as PNG files into the public Pictures folder.
 * Each frame is grabbed again from its stored time rather than saved from the thumbnail bitmap.
 * The task shares the owner's frameGrabber and the static busyGate and cancelGate with
 * FrameExtractTask. The listener hears of the start, of each file before it is written and of the
 * final saved count through callbacks in handler messages, and a low-space warning goes out as
 * message 3.
 */
package com.vp.playback;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Message;
import android.util.Log;

import com.torvazo.common.AppUtils;
import com.torvazo.videopopup.R;
import com.vp.beans.PlayMediaBean;
import com.vp.beans.Thumbnail;
import com.vp.media.MediaHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Task that saves screen-shots on a memory device and passes results to a {@link ScreenshotListener}.
 *
 */
class ScreenshotSaveTask extends Thread {

    /************************************************************
     * Constructor
     ***********************************************************/

    public ScreenshotSaveTask(final FrameTaskStarter owner, List<Thumbnail> items, ScreenshotListener listener) {
        this.owner = owner;
        this.items = items;
        this.listener = listener;
    }


    /************************************************************
     * Thread method
     ***********************************************************/

    @Override
    public void run() {
        // Set before any work and cleared as the last step of finally.
        FrameTaskStarter.busyGate.setEnabled(true);//set busy flag

        try {
            //check storage device capacity
            File destDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            destDirPath.mkdirs();
            long diskSpace = AppUtils.getAvailableBytes(destDirPath.getAbsolutePath());
            // 5242880 bytes is 5 MiB. Below that, only a warning string is posted as message 3,
            // and saving still goes ahead.
            if (diskSpace < 5242880L) {
                final Message msg = owner.handler.obtainMessage(3, owner.context.getString(R.string.very_little_disk_space));
                msg.sendToTarget();
            }

            final PlayMediaBean mediaBean = owner.player.getCurrentPlayMedia();

            //open media
            if (!owner.frameGrabber.open(mediaBean.getPath(), mediaBean.getMediaType())) {
                // Returning here still runs finally, so the listener gets onFinished with 0 and no
                // onSaveStart.
                return;
            }

            if (FrameTaskStarter.cancelGate.isEnabled()) {
                return;
            }

            //send start callback
            Message msg = owner.handler.obtainMessage(1, new ScreenshotStartCallback(this));
            msg.sendToTarget();

            //save checked frames
            for (int i = 0; i < items.size(); ++i) {
                // Cancel is polled before each item; frames already written stay on disk and are
                // counted.
                if (FrameTaskStarter.cancelGate.isEnabled()) {
                    return;
                }

                Thumbnail thumb = items.get(i);
                // Unchecked thumbnails are skipped without a file callback, so fileIndex counts
                // only attempted files.
                if (!thumb.isChecked()) {
                    continue;
                }

                String timestamp = MediaHelper.formatTime(thumb.getId(), "%02d-%02d-%02d-%03d");
                // The name joins the display name and the thumbnail time as formatted by
                // MediaHelper. FileOutputStream replaces an existing file of the same name.
                String fileName = mediaBean.getDisplayName() + "_" + timestamp + ".png";
                final File saveFile = new File(destDirPath, fileName);

                //inform UI of current file
                msg = owner.handler.obtainMessage(1, new ScreenshotFileCallback(this, saveFile));
                msg.sendToTarget();

                FileOutputStream out = null;
                try {
                    // The thumbnail id is used as the frame time and requested again with
                    // OPTION_CLOSEST.
                    Bitmap bmp = owner.frameGrabber.getFrameAt(thumb.getId(), MediaMetadataRetriever.OPTION_CLOSEST);

                    // PNG is lossless, so the quality value has no effect. savedCount rises only
                    // when compress reports success and the file closes.
                    if (bmp != null && bmp.compress(Bitmap.CompressFormat.PNG, 95, out = new FileOutputStream(saveFile))) {
                        out.close();
                        savedCount += 1;
                        // Recycled only after a successful write; when compress fails, the bitmap
                        // is left to the garbage collector.
                        bmp.recycle();

                        // Each saved file is handed to the media scanner, and
                        // ScreenshotScanListener receives the result.
                        MediaScannerConnection.scanFile(owner.context, new String[]{saveFile.toString()}, null,
                                new ScreenshotScanListener(this));
                    }
                } catch (Exception ex) {
                    // A failed frame is logged, and the loop moves on to the next item.
                    Log.e(FrameTaskStarter.TAG, "getFrameAtMicroSec error", ex);
                } finally {
                    // a failed or thrown save closes the file here; a second close does nothing
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ex) {
                        }
                    }
                }
            }
        } finally {
            //close media
            owner.frameGrabber.close();

            //inform UI of finished save
            final Message msg = owner.handler.obtainMessage(1, new ScreenshotSaveEndCallback(this));
            msg.sendToTarget();
            // Busy is cleared only after the end message is queued.
            FrameTaskStarter.busyGate.setEnabled(false);//clear busy flag
        }
    }


    /************************************************************
     * Data
     ***********************************************************/

    //Conf
    private final List<Thumbnail> items;

    //Actions/listeners
    final ScreenshotListener listener;

    //Data
    int savedCount;
    int fileIndex;

    //Other
    final FrameTaskStarter owner;

}

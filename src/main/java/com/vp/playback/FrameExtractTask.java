/*
 * Grabs up to 15 frames of the media now playing, starting at the current playback position and
 * stepping 200,000 microseconds each time. Each frame is resized and handed to a
 * FrameCaptureListener. The task reads the player, frameGrabber and handler of its
 * FrameTaskStarter owner, and it shares the static busyGate and cancelGate with the other tasks of
 * that owner. Listener calls travel as start, ready and end callbacks inside handler messages; the
 * grabber close and the end callback sit in finally.
 */
package com.vp.playback;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Message;
import android.util.Log;

import com.torvazo.common.BitmapUtils;
import com.torvazo.common.b.ImageSize;
import com.vp.beans.PlayMediaBean;
import com.vp.beans.Thumbnail;

/**
 * Task that extracts frames from a media and passes them to a {@link FrameCaptureListener}.
 */
class FrameExtractTask extends Thread {


    /************************************************************
     * Constructor
     ***********************************************************/

    public FrameExtractTask(final FrameTaskStarter owner, FrameCaptureListener listener) {
        this.owner = owner;
        this.listener = listener;
    }



    /************************************************************
     * Thread methods
     ***********************************************************/

    @Override
    public void run() {
        // Raised here and cleared as the last step of finally, so the busy flag covers the whole
        // run, early returns included.
        FrameTaskStarter.busyGate.setEnabled(true);//set busy flag

        try {
            PlayMediaBean mediaBean = owner.player.getCurrentPlayMedia();
            int position = owner.player.getCurrentPosition();

            //open media
            if (!owner.frameGrabber.open(mediaBean.getPath(), mediaBean.getMediaType())) {
                // Returning here still runs finally, so the listener gets onEnd without
                // onCaptureStart.
                return;
            }

            // Scaled by 1000 to microseconds in long arithmetic, so a position of 3,000,000 cannot
            // overflow int. For example, 1500 becomes 1,500,000.
            long microSecond = position * 1000L;
            // A negative position gives a negative time. No frames are taken and only the end
            // callback is sent.
            if (microSecond < 0) {
                return;
            }

            if (FrameTaskStarter.cancelGate.isEnabled()) {
                return;
            }

            //call start callback
            Message msg = owner.handler.obtainMessage(1, new FrameTaskStartCallback(this));
            msg.sendToTarget();

            //search some frames
            Bitmap bmp;
            // With a start of 1,500,000, the 15 attempts request times 1,500,000 through
            // 4,300,000, 200,000 apart. A null frame or an exception skips that time without
            // ending the loop.
            for (int i = 0; i < 15; ++i) {
                // Cancel is polled before each grab, so a cancel takes effect after at most the
                // frame in progress.
                if (FrameTaskStarter.cancelGate.isEnabled()) {
                    return;
                }

                try {
                    bmp = owner.frameGrabber.getFrameAt(microSecond, MediaMetadataRetriever.OPTION_CLOSEST);
                    if (bmp != null) {
                        //resize to medium
                        bmp = BitmapUtils.fitToRequestedSize(mediaBean.getPath(), bmp, ImageSize.MEDIUM, true);

                        //send to UI
                        Thumbnail thumb = new Thumbnail(microSecond, bmp);
                        // The thumbnail id is the request time in microseconds; ScreenshotSaveTask
                        // later uses it to grab the same frame again.
                        msg = owner.handler.obtainMessage(1, new FrameReadyCallback(this, thumb));
                        msg.sendToTarget();
                    }
                } catch (Exception ex) {
                    Log.e(FrameTaskStarter.TAG, "getFrameAtTime error", ex);
                }

                //move to next frame time
                microSecond += 200000L;
            }
        } finally {
            //close media
            owner.frameGrabber.close();

            //call finish callback
            final Message msg = owner.handler.obtainMessage(1, new FrameTaskEndCallback(this));
            msg.sendToTarget();
            FrameTaskStarter.busyGate.setEnabled(false);//clear busy flag
        }
    }


    /************************************************************
     * Data
     ***********************************************************/

    //Actions/listeners
    final FrameCaptureListener listener;

    //Other
    final FrameTaskStarter owner;

}

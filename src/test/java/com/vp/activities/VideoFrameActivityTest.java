/*
 * Checks frame capture: from the paused position of a local video, frames are shown in a grid, and
 * the checked ones are saved as PNG files in the public Pictures directory. setUp opens an empty
 * file, holiday.mp4. pauseWithFrames pauses playback and gives the shadow retriever four frames
 * 200 ms apart, starting at the pause position. captureFrames opens the screen and waits until all
 * four frames are listed. The test-wide static latches in SlowRetriever let the abort test hold a
 * frame decode partway through a save, and tearDown clears them so that later decodes don't wait.
 */
package com.vp.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.torvazo.videopopup.R;
import com.vp.AppHost;
import com.vp.comps.VideoController;
import com.vp.media.MediaHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Capture frames: frames of the local video from its position; the checked ones saved as PNG under Pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoFrameActivityTest.SlowRetriever.class)
public class VideoFrameActivityTest {

    /** The device's frame decoder; while a test holds {@link #decoding}, each frame waits for it. */
    @Implements(MediaMetadataRetriever.class)
    public static class SlowRetriever extends ShadowMediaMetadataRetriever {
        /**
         * These fields are volatile so that a decoding thread sees the values the test thread
         * sets. waiting is counted down once a decode reaches the hold.
         */
        static volatile CountDownLatch decoding, waiting;

        @Implementation
        protected Bitmap getFrameAtTime(long timeUs, int option) {
            // Reading the field once means a reset to null during the decode can't turn into a
            // NullPointerException at the await.
            CountDownLatch latch = decoding;
            if (latch != null) {
                waiting.countDown();
                try {
                    // With the 10-second bound, a test that never releases the latch delays the
                    // decode but doesn't hang it.
                    latch.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // The shadowed method declares no checked exceptions, so an interruption is
                    // rethrown unchecked.
                    throw new RuntimeException(e);
                }
            }
            // Returns whichever frame pauseWithFrames registered for this time.
            return super.getFrameAtTime(timeUs, option);
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AppHost host;
    private File video;
    /**
     * Saved frames land in this directory, and the tests compare its listing.
     */
    private final File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        AppHost.playable(60000);
        // The file is empty, so every frame comes from the shadow retriever, not from the file's
        // bytes.
        video = folder.newFile("holiday.mp4");
        host.open(Uri.fromFile(video));
    }

    @After
    public void tearDown() {
        SlowRetriever.decoding = null;
        host.close();
    }

    /** Pauses the video (in the window showing it) and gives the device 4 frames from there, 0.2 s apart. */
    private long pauseWithFrames(View player) throws Exception {
        host.run(1000);
        player.findViewById(R.id.imageViewPausePlay).performClick();
        // Converts milliseconds to the microseconds the retriever uses. For example, a pause at
        // 1000 ms gives frames at 1 000 000, 1 200 000, 1 400 000 and 1 600 000 µs.
        long start = VideoController.getInstance(host.app).getCurrentPosition() * 1000L;
        for (int i = 0; i < 4; i++) {
            // Each frame is 640 + i pixels wide, so the width of a saved image tells which frame
            // it is and that it was saved at full size.
            ShadowMediaMetadataRetriever.addFrame(host.app, Uri.parse(video.getPath()), start + i * 200000L,
                    Bitmap.createBitmap(640 + i, 360, Bitmap.Config.ARGB_8888));
        }
        return start;
    }

    private VideoFrameActivity captureFrames() throws Exception {
        host.menu(R.string.capture_frames);
        VideoFrameActivity screen = host.await(VideoFrameActivity.class);
        GridView grid = screen.findViewById(R.id.gridViewFrames);
        // select all comes on at the end of the capture
        assertTrue(host.runUntil(() -> grid.getCount() == 4 && screen.findViewById(R.id.textViewSelectAll).isEnabled(), 10000));
        return screen;
    }

    private boolean checked(GridView grid, int i) throws Exception {
        // Gives the grid 50 ms to redraw its selection marks before one is read.
        host.run(50);
        return grid.getChildAt(i).findViewById(R.id.textViewSelection).getVisibility() == View.VISIBLE;
    }

    @Test
    public void framesFromThePositionShowAndTheCheckedOnesAreSaved() throws Exception {
        long start = pauseWithFrames(host.find(FullscreenActivity.class).getWindow().getDecorView());
        VideoFrameActivity screen = captureFrames();
        GridView grid = screen.findViewById(R.id.gridViewFrames);
        View selectAll = screen.findViewById(R.id.textViewSelectAll), save = screen.findViewById(R.id.textViewSave);
        // The second cell is labelled with start + 200 000 µs, in the format of formatSrtTime.
        assertEquals(MediaHelper.formatSrtTime(start + 200000L),
                ((TextView) grid.getChildAt(1).findViewById(R.id.textViewTime)).getText().toString());
        // Save stays disabled until at least one frame is checked.
        assertFalse(save.isEnabled());

        // A second click on the same cell unchecks it, and Save turns off again.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertTrue(checked(grid, 1) && !checked(grid, 0) && save.isEnabled());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertFalse(checked(grid, 1) || save.isEnabled());
        // Select all checks every frame, and a second press unchecks them all.
        selectAll.performClick();
        assertTrue(checked(grid, 0) && checked(grid, 1) && checked(grid, 2) && checked(grid, 3) && save.isEnabled());
        selectAll.performClick();
        assertFalse(checked(grid, 0) || checked(grid, 1) || checked(grid, 2) || checked(grid, 3) || save.isEnabled());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        save.performClick();
        // The toast reports how many files were written, here the two checked frames.
        assertTrue(host.runUntil(() -> "Images saved (2)".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(host.find(VideoFrameActivity.class));
        // Each file name is the video's name without its extension, an underscore, the frame time
        // in four zero-padded groups, and .png. Frames 0 and 2 are at start and start + 400 000
        // µs.
        String[] names = {"holiday_" + MediaHelper.formatTime(start, "%02d-%02d-%02d-%03d") + ".png",
                "holiday_" + MediaHelper.formatTime(start + 400000L, "%02d-%02d-%02d-%03d") + ".png"};
        // Both arrays are sorted because the order of a directory listing is not defined.
        Arrays.sort(names);
        String[] saved = pictures.list();
        Arrays.sort(saved);
        assertArrayEquals(names, saved);
        // the whole frame, not the thumbnail
        assertEquals(640 + 2, BitmapFactory.decodeFile(new File(pictures, names[1]).getPath()).getWidth());
    }

    @Test
    public void abortFromThePopupStopsTheSave() throws Exception {
        host.toPopup();
        // In the popup, the controls are found in the service's window 1.
        pauseWithFrames(host.popupService().getWindow(1));
        VideoFrameActivity screen = captureFrames();
        assertTrue(screen.getIntent().getBooleanExtra("from-popup", false));
        screen.findViewById(R.id.textViewSelectAll).performClick();

        // waiting has to exist before decoding is set, because getFrameAtTime counts waiting down
        // as soon as it sees decoding set.
        SlowRetriever.waiting = new CountDownLatch(1);
        SlowRetriever.decoding = new CountDownLatch(1);
        screen.findViewById(R.id.textViewSave).performClick();
        // The first frame's decode is now held partway through the save.
        assertTrue(host.runUntil(() -> SlowRetriever.waiting.getCount() == 0, 10000));
        host.run(100);
        AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The positive button of the progress dialog aborts the save and closes the screen.
        progress.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.run(100);
        assertNull(host.find(VideoFrameActivity.class));
        // Releases the held decode, so that frame can finish and be written.
        SlowRetriever.decoding.countDown();

        // the frame being decoded is saved, no later one
        assertTrue(host.runUntil(() -> "Images saved (1)".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(1, pictures.list().length);
    }
}

/*
 * Exercises the player's controller inside a Robolectric app host. open() starts a new host,
 * queues all media but the last, opens the last one in fullscreen and fetches the controller
 * singleton. Tests press its buttons, touch the surface and the seek bar, and read the results
 * from getters, from icon resource ids, from settings stored in PlayerDatabase, and from private
 * fields through ReflectionHelpers. Calling open() a second time in one test closes the first
 * host, so a test can check that settings saved before a restart are applied after it. For the
 * audio test, a small content provider and a silent AudioRecord source give the app album art and
 * a microphone.
 */
package com.vp.comps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvazo.videopopup.R;
import com.vp.AppHost;
import com.vp.activities.FullscreenActivity;
import com.vp.activities.PopupActivity;
import com.vp.database.PlayerDatabase;
import com.vp.enums.MediaType;
import com.vp.enums.ReplayMode;
import com.vp.enums.ScreenMode;
import com.vp.enums.SettingKey;
import com.vp.playback.PlayQueue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoControllerTest {

    private AppHost host;
    private VideoController player;
    private FullscreenActivity screen;

    @After
    public void tearDown() {
        host.close();
    }

    /** A new process opens the last media with the others already in its list; fullscreen plays it. */
    private void open(int durationMs, String... media) throws Exception {
        // Closing the earlier host lets a second call in the same test act as a restart of the
        // app.
        if (host != null) {
            host.close();
        }
        host = new AppHost();
        AppHost.playable(durationMs);
        // Every medium but the last is queued first, so the opened one sits at index media.length
        // - 1. With three media, that is index 2.
        for (int i = 0; i < media.length - 1; i++) {
            PlayQueue.getInstance(host.app).addMedia(media[i], MediaType.VIDEO_EXTERNAL);
        }
        screen = host.open(Uri.parse(media[media.length - 1]));
        player = VideoController.getInstance(host.app);
    }

    private View button(int id) {
        // Controls are looked up inside the controller's own view.
        return player.findViewById(id);
    }

    private int icon(View view) {
        // The resource id a drawable was created from tells which icon is shown. The view has to
        // be an ImageView.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and event time are equal, and the meta state is 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool once it has been dispatched.
        event.recycle();
    }

    private static void tap(View view) {
        // A down and an up at the same point, with no move between them, make a tap.
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_UP, 100, 100);
    }

    private String setting(SettingKey key) {
        // Settings are read back as strings, or null when none is stored, and compared with the
        // code values of the enums.
        return PlayerDatabase.getInstance(host.app).getConfig(key.code).getString(null);
    }

    @Test
    public void playPauseTogglesPlaybackAndIcon() throws Exception {
        open(60000, "http://127.0.0.1/v/a.mp4");
        View playPause = button(R.id.imageViewPausePlay);
        // Playback starts on open, so the button shows pause.
        assertEquals(R.drawable.ic_media_pause, icon(playPause));
        playPause.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.ic_media_play, icon(playPause));
        playPause.performClick();
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.ic_media_pause, icon(playPause));
    }

    @Test
    public void playIconIsDisabledWithNothingToPlay() throws Exception {
        host = new AppHost();
        // A MAIN intent with no data gives the player nothing to play, and the test then expects a
        // FullscreenActivity on top.
        host.launch(new Intent(Intent.ACTION_MAIN).setClass(host.app, PopupActivity.class));
        host.run(500);
        screen = host.find(FullscreenActivity.class);
        player = VideoController.getInstance(host.app);
        View surface = screen.findViewById(R.id.frameLayoutSurfaceView);
        // The tap brings the controls up so that the disabled button can be checked.
        tap(surface);
        assertTrue(player.isShown());
        View playPause = button(R.id.imageViewPausePlay);
        assertFalse(playPause.isEnabled());
        assertEquals(R.drawable.ic_media_disabled_play, icon(playPause));
    }

    @Test
    public void seekBarDragSeeksAndTimesFollowExceptForLiveChannels() throws Exception {
        open(60000, "http://127.0.0.1/v/a.mp4");
        // Three quarters of a 60 000 ms bar is 45 000 ms. The position is checked with > because
        // playback goes on during the 300 ms after the drag.
        assertTrue(drag(3) > 45000);
        assertEquals("00:45", ((TextView) button(R.id.textViewCurrentTime)).getText().toString());
        assertEquals("01:00", ((TextView) button(R.id.textViewEndTime)).getText().toString());

        // For an rtsp live source the drag does not seek, so the position stays under 5000 ms.
        open(60000, "rtsp://127.0.0.1/live");
        assertTrue(drag(3) < 5000);
    }

    /** Drags the seek bar from its middle to quarters/4 of it; the position after. */
    private int drag(int quarters) throws Exception {
        SeekBar bar = (SeekBar) button(R.id.progressBar);
        assertTrue(bar.isShown());
        // Only the track inside the padding maps to progress, so x positions are fractions of this
        // width. For example, with a 200-pixel track and 16 pixels of left padding, the down is at
        // 116 and the move to three quarters is at 166.
        int width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float y = bar.getHeight() / 2f;
        touch(bar, MotionEvent.ACTION_DOWN, bar.getPaddingLeft() + width / 2f, y);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getPaddingLeft() + width * quarters / 4f, y);
        touch(bar, MotionEvent.ACTION_UP, bar.getPaddingLeft() + width * quarters / 4f, y);
        // Lets the seek take effect, and checks that dragging leaves playback running.
        host.run(300);
        assertTrue(player.isPlaying());
        return player.getCurrentPosition();
    }

    @Test
    public void nextAndPreviousWrapAndShuffleIsRandomWithItsToast() throws Exception {
        open(60000, "http://127.0.0.1/v/a.mp4", "http://127.0.0.1/v/b.mp4", "http://127.0.0.1/v/c.mp4");
        assertEquals(2, player.getCurrentPlayPosition());
        // From c, Next wraps to a, Prev from a wraps back to c, and Prev again gives b.
        int[] steps = { R.id.imageViewNext, R.id.imageViewPrev, R.id.imageViewPrev };
        String[] expected = { "a", "c", "b" };
        for (int i = 0; i < steps.length; i++) {
            button(steps[i]).performClick();
            assertTrue(host.runUntil(player::isPlaying, 5000));
            assertEquals("http://127.0.0.1/v/" + expected[i] + ".mp4", player.getCurrentPlayMedia().getPath());
        }
        // Without shuffle, stepping shows no toast.
        assertNull(ShadowToast.getLatestToast());

        // Replay is set to ALL and shuffle is turned on before Next, which then announces
        // shuffle_playback.
        button(R.id.imageViewReplayMode).performClick();
        button(R.id.imageViewShuffle).performClick();
        button(R.id.imageViewNext).performClick();
        assertEquals(host.app.getString(R.string.shuffle_playback), ShadowToast.getTextOfLatestToast());
        assertTrue(host.runUntil(player::isPlaying, 5000));
        // Under shuffle, the controller's play position still matches the position stored in the
        // playing medium.
        assertEquals(player.getCurrentPlayPosition(), player.getCurrentPlayMedia().getPosition());
    }

    @Test
    public void replayModeCyclesIsSavedAndRulesTheEndOfAMedia() throws Exception {
        // 1500 ms clips let the ends of media be reached in a few seconds of host time.
        open(1500, "http://127.0.0.1/v/a.mp4", "http://127.0.0.1/v/b.mp4");
        View replay = button(R.id.imageViewReplayMode);
        // From the starting mode, presses go to ALL, then ONE, then NONE, and each mode is saved
        // as its code.
        ReplayMode[] modes = { ReplayMode.ALL, ReplayMode.ONE, ReplayMode.NONE };
        int[] icons = { R.drawable.ic_media_replay, R.drawable.ic_media_replay_one, R.drawable.ic_media_replay_none };
        for (int i = 0; i < modes.length; i++) {
            replay.performClick();
            assertEquals(modes[i], player.getReplayMode());
            assertEquals(icons[i], icon(replay));
            assertEquals(String.valueOf(modes[i].code), setting(SettingKey.REPLAY_MODE));
        }

        // NONE: b ends and nothing plays after it
        assertTrue(host.runUntil(() -> !player.isPlaying(), 3000));
        host.run(500);
        assertFalse(player.isPlaying());
        assertEquals("http://127.0.0.1/v/b.mp4", player.getCurrentPlayMedia().getPath());

        // ALL: b plays again and the end goes on to a, wrapping
        replay.performClick();
        button(R.id.imageViewPausePlay).performClick();
        assertTrue(host.runUntil(() -> player.getCurrentPlayMedia().getPath().endsWith("a.mp4") && player.isPlaying(), 3000));

        // ONE: a starts over at its end
        replay.performClick();
        assertTrue(host.runUntil(() -> player.getCurrentPosition() > 1000, 3000));
        assertTrue(host.runUntil(() -> player.isPlaying() && player.getCurrentPosition() < 1000, 3000));
        assertEquals("http://127.0.0.1/v/a.mp4", player.getCurrentPlayMedia().getPath());
    }

    @Test
    public void screenModeCyclesResizesThePictureAndIsSaved() throws Exception {
        open(60000, "http://127.0.0.1/v/a.mp4");
        View surface = screen.findViewById(R.id.surfaceView);
        // the screen is 320x470, the video 640x360
        assertEquals(320, surface.getLayoutParams().width);
        assertEquals(180, surface.getLayoutParams().height);
        ScreenMode[] modes = { ScreenMode.WIDTH, ScreenMode.HEIGHT, ScreenMode.FULL, ScreenMode.ORIGIN };
        // HEIGHT fills 470 pixels, and 470 × 640 / 360 ≈ 835.6 is expected as 836. FULL is -1
        // (MATCH_PARENT) on both sides. ORIGIN comes out here at the same size as WIDTH.
        int[][] sizes = { { 320, 180 }, { 836, 470 }, { -1, -1 }, { 320, 180 } };
        // the button shows the mode a press goes to
        int[] icons = { R.drawable.ic_media_screen_height, R.drawable.ic_media_screen_full, R.drawable.ic_media_screen_origin,
                R.drawable.ic_media_screen_width };
        View button = button(R.id.imageViewScreenMode);
        for (int i = 0; i < modes.length; i++) {
            button.performClick();
            assertEquals(modes[i], player.getScreenMode());
            assertEquals(sizes[i][0], surface.getLayoutParams().width);
            assertEquals(sizes[i][1], surface.getLayoutParams().height);
            assertEquals(icons[i], icon(button));
            assertEquals(String.valueOf(modes[i].code), setting(SettingKey.SCREEN_MODE));
        }
    }

    @Test
    public void volumeShuffleAndModesAreSavedAndAppliedAtTheNextStart() throws Exception {
        open(60000, "http://127.0.0.1/v/a.mp4");
        // The volume button is read from a private field, not by id.
        View volume = volumeButton();
        assertEquals(R.drawable.ic_media_vol, icon(volume));
        volume.performClick();
        assertEquals(R.drawable.ic_media_vol_mute, icon(volume));
        // Muting sets the player's volume to 0, and the second press restores 1.
        assertEquals(0f, shadowOf(mediaPlayer()).getLeftVolume(), 0f);
        volume.performClick();
        assertEquals(1f, shadowOf(mediaPlayer()).getLeftVolume(), 0f);
        // The third press mutes again, which is the state the restart has to keep.
        volume.performClick();
        View shuffle = button(R.id.imageViewShuffle);
        assertEquals(View.VISIBLE, shuffle.getVisibility());
        shuffle.performClick();
        assertEquals(R.drawable.ic_media_shuffle, icon(shuffle));
        assertEquals("true", setting(SettingKey.SHUFFLE));
        // One replay press gives ALL, and two screen-mode presses give WIDTH and then HEIGHT, all
        // saved before the restart.
        button(R.id.imageViewReplayMode).performClick();
        button(R.id.imageViewScreenMode).performClick();
        button(R.id.imageViewScreenMode).performClick();

        // A new host reads the saved settings back.
        open(60000, "http://127.0.0.1/v/b.mp4");
        assertEquals(0f, shadowOf(mediaPlayer()).getLeftVolume(), 0f);
        assertEquals(0f, shadowOf(mediaPlayer()).getRightVolume(), 0f);
        assertEquals(R.drawable.ic_media_vol_mute, icon(volumeButton()));
        assertEquals(ReplayMode.ALL, player.getReplayMode());
        assertEquals(ScreenMode.HEIGHT, player.getScreenMode());
        assertEquals(836, screen.findViewById(R.id.surfaceView).getLayoutParams().width);
        assertEquals(R.drawable.ic_media_shuffle, icon(button(R.id.imageViewShuffle)));
    }

    private View volumeButton() {
        // These helpers depend on the private field names volumeButton and mediaPlayer, so
        // renaming those fields breaks them.
        return ReflectionHelpers.getField(player, "volumeButton");
    }

    private MediaPlayer mediaPlayer() {
        return ReflectionHelpers.getField(player, "mediaPlayer");
    }

    @Test
    public void aTapShowsTheControlsForThreeSecondsAndAPressKeepsThemUp() throws Exception {
        open(60000, "http://127.0.0.1/v/a.mp4");
        // The controls hide by themselves 3000 ms after opening, so they are down by 3500 ms.
        host.run(3500);
        assertFalse(player.isShown());
        View surface = screen.findViewById(R.id.frameLayoutSurfaceView);
        tap(surface);
        assertTrue(player.isShown());
        host.run(2000);
        View replay = button(R.id.imageViewReplayMode);
        // The press comes 2000 ms after the tap, and its up completes the click that sets ALL.
        touch(replay, MotionEvent.ACTION_DOWN, 5, 5);
        assertNotEquals(R.drawable.ic_media_replay_none, icon(replay));
        touch(replay, MotionEvent.ACTION_UP, 5, 5);
        // Two thousand ms after the press is 4000 ms after the tap, and the controls are still up
        // because the press restarted the hide timer. They hide by 3500 ms after the press.
        host.run(2000);
        assertEquals(ReplayMode.ALL, player.getReplayMode());
        assertEquals(R.drawable.ic_media_replay, icon(replay));
        assertTrue(player.isShown());
        host.run(1500);
        assertFalse(player.isShown());
        // a tap on shown controls hides them
        tap(surface);
        assertTrue(player.isShown());
        tap(surface);
        assertFalse(player.isShown());
    }

    @Test
    public void loadingShowsWhilePreparingAndAFailedSourceToastsItsError() throws Exception {
        // Each entry is an error's what and extra codes, and null means the source gives no media
        // info. The messages line up by index: a dead server is a connection error, an IO error
        // means corrupted, and a malformed source or missing info is a source error.
        int[][] errors = { { MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0 }, { MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO },
                { MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_MALFORMED }, null };
        int[] messages = { R.string.media_connection_error, R.string.media_corrupted_error, R.string.media_source_error,
                R.string.media_source_error };
        for (int i = 0; i < errors.length; i++) {
            final int[] error = errors[i];
            if (host != null) {
                host.close();
            }
            host = new AppHost();
            // Each source gets 60 000 ms of media that takes 1000 ms to prepare, with the error
            // scheduled 500 ms into playback. For the null case the provider returns null instead.
            ShadowMediaPlayer.setMediaInfoProvider(source -> {
                ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 1000);
                info.scheduleErrorAtOffset(500, error == null ? 0 : error[0], error == null ? 0 : error[1]);
                return error == null ? null : info;
            });
            // Toasts shown before this launch are counted first, so that only a new one satisfies
            // the wait.
            int toasts = ShadowToast.shownToastCount();
            host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/v/a.mp4")).setClass(host.app, PopupActivity.class));
            player = VideoController.getInstance(host.app);
            View loading = ReflectionHelpers.getField(player, "loadingView");
            if (error != null) {
                // The loading view is up during the 1000 ms of preparation and goes away once
                // playback starts.
                assertTrue(host.runUntil(loading::isShown, 5000));
                assertTrue(host.runUntil(player::isPlaying, 5000));
                assertFalse(loading.isShown());
            }
            // After the error a toast names it, playback stops, and the title falls back to
            // default_title.
            assertTrue(host.runUntil(() -> ShadowToast.shownToastCount() > toasts, 5000));
            assertEquals(host.app.getString(messages[i]), ShadowToast.getTextOfLatestToast());
            assertFalse(player.isPlaying());
            TextView title = (TextView) host.find(FullscreenActivity.class).findViewById(R.id.textViewTitle);
            assertEquals(host.app.getString(R.string.default_title), title.getText().toString());
        }
    }

    /** The device's media library: every audio file is of album 7, whose art is a small PNG. */
    public static class MediaStoreProvider extends AppHost.MediaLibrary {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Audio.AudioColumns.ALBUM_ID });
            cursor.addRow(new Object[] { 7 });
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try {
                File file = new File(getContext().getCacheDir(), "art.png");
                FileOutputStream out = new FileOutputStream(file);
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (IOException e) {
                throw new FileNotFoundException(e.toString());
            }
        }
    }

    @Test
    public void audioShowsItsAlbumArtOrThePlaceholderAndTheVisualizerRunsWhilePlaying() throws Exception {
        // A remote mp3 shows the placeholder image, with no bitmap as the surface background.
        open(60000, "http://127.0.0.1/a/remote.mp3");
        View placeholder = ReflectionHelpers.getField(player, "surfaceImage");
        assertTrue(placeholder.isShown());
        assertFalse(screen.findViewById(R.id.surfaceView).getBackground() instanceof BitmapDrawable);

        host.close();
        host = new AppHost();
        AppHost.playable(60000);
        // The provider is registered under the authority media.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // a device with a microphone in a quiet room
        shadowOf(host.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        // Every read fills the buffer with zeros and sleeps 20 ms, which paces the reads like a
        // live source.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                Arrays.fill(buffer, offset, offset + size, (byte) 0);
                SystemClock.sleep(20);
                return size;
            }
        });
        File song = new File(host.app.getCacheDir(), "song.mp3");
        // An empty local mp3 file, opened below.
        new FileOutputStream(song).close();
        screen = host.open(Uri.fromFile(song));
        player = VideoController.getInstance(host.app);
        View surface = screen.findViewById(R.id.surfaceView);
        // The album art becomes the surface background, and the visualizer layer shows.
        assertTrue(surface.getBackground() instanceof BitmapDrawable);
        assertTrue(player.hasVisualizer());
        assertEquals(View.VISIBLE, player.layerView.getVisibility());
        // maskData being set means the visualizer has received data.
        assertTrue(host.runUntil(() -> ReflectionHelpers.getField(player.layerView, "maskData") != null, 5000));
        // The canvas is the 320×470 size of the screen.
        Canvas screenCanvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        player.layerView.draw(screenCanvas);
        // the wave's lines stay within the view
        final float[][] lines = new float[1][];
        // Replaces the mask canvas with one that records the points passed to drawLines. Both
        // overloads route to the recorder, so either call is caught.
        ReflectionHelpers.setField(player.layerView, "maskCanvas", new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLines(float[] points, int offset, int count, Paint paint) {
                lines[0] = Arrays.copyOfRange(points, offset, offset + count);
            }

            @Override
            public void drawLines(float[] points, Paint paint) {
                drawLines(points, 0, points.length, paint);
            }
        });
        player.layerView.draw(screenCanvas);
        for (float coordinate : lines[0]) {
            // Every coordinate has to lie within one screen height (470) of the 0..470 view, that
            // is between -470 and 940.
            assertTrue(coordinate > -470 && coordinate < 940);
        }
        button(R.id.imageViewPausePlay).performClick();
        // Pausing stops the visualizer.
        assertFalse(player.hasVisualizer());
    }
}

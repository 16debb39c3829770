/*
 * Exercises PopupService, the floating player built on StandOutWindow, through a host that
 * simulates the app. It covers switching between fullscreen and the popup, dragging and resizing
 * the window, hand mode, the foreground notification and shutdown. openPopup brings each test to
 * the same state, window 1 shown and playing, and keeps the player, the service, the window view
 * and its layout params in fields. Gestures go through drag and touch, which send synthetic
 * MotionEvents, and persisted settings are read back from PlayerDatabase with setting.
 */
package com.vp.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvazo.videopopup.R;
import com.vp.AppHost;
import com.vp.activities.FullscreenActivity;
import com.vp.comps.VideoController;
import com.vp.database.PlayerDatabase;
import com.vp.enums.SettingKey;

import org.robolectric.shadows.ShadowInstrumentation;

import com.sun.net.httpserver.HttpServer;
import com.vp.playback.DownloadTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import wei.mark.standout.StandOutWindow.StandOutLayoutParams;

@RunWith(RobolectricTestRunner.class)
public class PopupServiceTest {

    private AppHost host;
    private VideoController player;
    private PopupService service;
    private View window;
    /**
     * StandOutWindow changes this params object in place on every move and resize, so the
     * assertions read current values from it.
     */
    private StandOutLayoutParams lp;

    @After
    public void tearDown() {
        host.close();
    }

    /** A new process opens the media in fullscreen, plays it for a while and switches to the popup. */
    private void openPopup(String media) throws Exception {
        // Closes the host of an earlier call so that a test can reopen the popup in a new one, as
        // the size test does.
        if (host != null) {
            host.close();
        }
        host = new AppHost();
        FullscreenActivity screen = host.playFullscreen(media, 60000);
        player = VideoController.getInstance(host.app);
        host.run(1000);
        // In fullscreen the fullscreen button finishes the activity and hands playback to the
        // popup service.
        player.findViewById(R.id.imageViewFullscreen).performClick();
        assertTrue(screen.isFinishing());
        service = host.popupService();
        // Visibility 1 is the value StandOutWindow sets once the window is added to the
        // WindowManager; the wait also needs playback to be running again.
        assertTrue(host.runUntil(() -> service.getWindow(1) != null && service.getWindow(1).visibility == 1 && player.isPlaying(), 5000));
        window = service.getWindow(1);
        lp = service.getWindow(1).getLayoutParams();
    }

    /**
     * StandOutWindow records the raw position on each event and applies the difference on the
     * move. The window therefore shifts by (toX - fromX, toY - fromY); for example, a drag from
     * 100,100 to 80,130 moves it by (-20, +30).
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Each event uses the same down time and event time and no meta state; it is recycled
        // after dispatch because obtain takes it from a pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private String setting(SettingKey key) {
        return PlayerDatabase.getInstance(host.app).getConfig(key.code).getString(null);
    }

    @Test
    public void theFullscreenButtonSwitchesBetweenFullscreenAndPopupPlayingOn() throws Exception {
        openPopup("http://127.0.0.1/v/a.mp4");
        assertTrue(PopupService.isPopupOpen());
        assertEquals("http://127.0.0.1/v/a.mp4", player.getCurrentPlayMedia().getPath());
        // The popup carries on from where fullscreen stopped, after the 1000 ms played there.
        assertTrue(player.getCurrentPosition() >= 1000);
        assertEquals(window, player.getRootView());

        View fullscreen = player.findViewById(R.id.imageViewFullscreen);
        assertTrue(fullscreen.isShown());
        host.run(1000);
        int position = player.getCurrentPosition();
        fullscreen.performClick();
        // Going back to fullscreen closes window 1 and keeps the same media at a position no
        // earlier than before the switch.
        assertTrue(host.runUntil(() -> host.find(FullscreenActivity.class) != null && player.isPlaying(), 5000));
        assertFalse(PopupService.isPopupOpen());
        assertNull(service.getWindow(1));
        assertEquals("http://127.0.0.1/v/a.mp4", player.getCurrentPlayMedia().getPath());
        assertTrue(player.getCurrentPosition() >= position);
        assertEquals(host.find(FullscreenActivity.class).getWindow().getDecorView(), player.getRootView());
    }

    @Test
    public void theWindowMovesResizesKeepsWithinTheScreenAndItsSizeIsKept() throws Exception {
        // a screen whose physical dpi is not its density's 160
        RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().xdpi = 240;
        openPopup("http://127.0.0.1/v/a.mp4");
        // the screen is 320x470; the window opens at its default size, centred
        assertEquals(230, lp.width);
        assertEquals(200, lp.height);
        int x = lp.x, y = lp.y;
        drag(window, 100, 100, 80, 130);
        assertEquals(x - 20, lp.x);
        assertEquals(y + 30, lp.y);
        // A move of (+800, +800) is clamped by the edge limits to x = 320 - 230 and y = 470 - 200.
        drag(window, 100, 100, 900, 900);
        assertEquals(320 - 230, lp.x);
        assertEquals(470 - 200, lp.y);
        View corner = window.findViewById(R.id.imageViewCorner);
        // The corner shows its focused drawable only while it is pressed.
        touch(corner, MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(R.drawable.focused_corner, shadowOf(((ImageView) corner).getDrawable()).getCreatedFromResId());
        // The corner delta (40, 50) grows 230x200 to 270x250. The edge limit then pulls the window
        // left and up, to 320 - 270 and 470 - 250, so it stays on screen.
        touch(corner, MotionEvent.ACTION_MOVE, 45, 55);
        touch(corner, MotionEvent.ACTION_UP, 45, 55);
        assertEquals(R.drawable.corner, shadowOf(((ImageView) corner).getDrawable()).getCreatedFromResId());
        assertEquals(270, lp.width);
        assertEquals(250, lp.height);
        assertEquals(320 - 270, lp.x);
        assertEquals(470 - 250, lp.y);
        // Shrinking by 100 on each axis stops at the default size, which is also the minimum.
        drag(corner, 5, 5, -95, -95);
        assertEquals(230, lp.width);
        assertEquals(200, lp.height);
        // Growing by 900 stops at the full width of 320 and at the height less 25 pixels, with the
        // window placed at x 0 and y 25.
        drag(corner, 5, 5, 905, 905);
        assertEquals(320, lp.width);
        assertEquals(470 - 25, lp.height);
        assertEquals(0, lp.x);
        assertEquals(25, lp.y);

        // a rotation to landscape (470x320) brings it within the screen
        RuntimeEnvironment.setQualifiers("+land");
        // Calling onConfigurationChanged directly applies the new qualifiers to the service; the
        // new height of 295 again leaves 25 of the 320 pixels.
        service.onConfigurationChanged(host.app.getResources().getConfiguration());
        assertEquals(320, lp.width);
        assertEquals(320 - 25, lp.height);

        // closed from the menu, the app keeps the size for its next start
        host.menu(R.string.close);
        // The size is saved as widthxheight, and closing from the menu also stops the service and
        // releases the player.
        assertEquals("320x295", setting(SettingKey.POPUP_SIZE));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(player.isReleased());
        // A new host opens the window at the saved size, not the default.
        openPopup("http://127.0.0.1/v/a.mp4");
        assertEquals(320, lp.width);
        assertEquals(295, lp.height);
    }


    /**
     * The resource id of the hand button's left compound drawable, which shows whether hand mode
     * is on.
     */
    private int handIcon() {
        TextView hand = (TextView) window.findViewById(R.id.textViewHand);
        return shadowOf(hand.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    @Test
    public void handModeCollapsesTheWindowAtTheLeftEdgeAndExpandsItBack() throws Exception {
        openPopup("http://127.0.0.1/v/a.mp4");
        View popup = window.findViewById(R.id.relativeLayoutPopup);
        View tab = window.findViewById(R.id.imageViewReinstate);
        assertEquals(R.drawable.hand_on, handIcon());
        // Turning hand mode off stores "false" for HAND_STATE. A drag far past the left edge then
        // only stops at x 0, and the full window stays shown.
        window.findViewById(R.id.textViewHand).performClick();
        assertEquals(R.drawable.hand_off, handIcon());
        assertEquals("false", setting(SettingKey.HAND_STATE));
        drag(window, 100, 100, -300, 100);
        host.run(500);
        assertEquals(0, lp.x);
        assertTrue(popup.isShown());
        window.findViewById(R.id.textViewHand).performClick();
        assertEquals(R.drawable.hand_on, handIcon());
        assertEquals("true", setting(SettingKey.HAND_STATE));

        // dragged to the left edge, it becomes the small tab; dragged back, the window again
        drag(window, 100, 100, 150, 100);
        drag(window, 100, 100, -300, 100);
        host.run(500);
        assertFalse(popup.isShown());
        assertTrue(tab.isShown());
        assertEquals(0, lp.x);
        assertEquals(60, lp.width);
        assertEquals(48, lp.height);
        // Dragging the tab right by 90 restores the default 230x200 window, and playback keeps
        // running throughout.
        drag(window, 10, 10, 100, 10);
        host.run(500);
        assertTrue(popup.isShown());
        assertFalse(tab.isShown());
        assertEquals(230, lp.width);
        assertEquals(200, lp.height);
        assertTrue(player.isPlaying());

        // a screen opened from the menu collapses it; its return expands it where it was
        drag(window, 100, 100, 130, 100);
        int x = lp.x;
        // Opening About from the menu collapses the popup while that screen shows. Finishing the
        // screen expands the window again at the remembered x and the default width.
        host.menu(R.string.about);
        host.run(500);
        assertFalse(popup.isShown());
        android.app.Activity about = host.find(com.vp.activities.AboutActivity.class);
        // back on the screen finishes it, as on a device
        about.finish();
        host.run(500);
        assertTrue(popup.isShown());
        assertEquals(x, lp.x);
        assertEquals(230, lp.width);
    }

    @Test
    public void theNotificationShowsWhileRunningAndItsTapOpensFullscreen() throws Exception {
        openPopup("http://127.0.0.1/v/a.mp4");
        // The last notification given to startForeground, which runInForeground builds with the
        // app name as its title.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(host.app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        // with the popup showing, a tap changes nothing
        notification.contentIntent.send();
        host.run(500);
        assertNull(host.find(FullscreenActivity.class));
        assertTrue(PopupService.isPopupOpen());

        player.findViewById(R.id.imageViewFullscreen).performClick();
        assertTrue(host.runUntil(() -> host.find(FullscreenActivity.class) != null && player.isPlaying(), 5000));
        FullscreenActivity screen = host.find(FullscreenActivity.class);
        // the user leaves it for another app, then taps the notification
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(screen);
        ShadowInstrumentation.getInstrumentation().callActivityOnStop(screen);
        notification.contentIntent.send();
        // The tap opens a new FullscreenActivity rather than bringing back the stopped one, and
        // the player is prepared on the same link.
        assertTrue(host.runUntil(() -> host.find(FullscreenActivity.class) != screen && player.isPrepared(), 5000));
        assertEquals("http://127.0.0.1/v/a.mp4", player.getCurrentPlayMedia().getPath());
    }

    @Test
    public void backTwiceInFullscreenClosesEverything() throws Exception {
        // a slow server: a long file, 1 KB every 20 ms
        CountDownLatch end = new CountDownLatch(1);
        // Port 0 lets the system choose a free loopback port.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Announces a 1 MiB body and sends it 1 KB at a time. The latch wait serves as both
            // the 20 ms pause and the stop signal, so the loop ends early once end is counted
            // down.
            exchange.sendResponseHeaders(200, 1 << 20);
            try {
                for (int i = 0; i < 1024 && !end.await(20, TimeUnit.MILLISECONDS); i++) {
                    exchange.getResponseBody().write(new byte[1024]);
                    exchange.getResponseBody().flush();
                }
            } catch (Exception e) {
                // the download was stopped
            }
            exchange.close();
        });
        server.start();
        try {
            host = new AppHost();
            AppHost.playable(60000);
            String media = "http://127.0.0.1:" + server.getAddress().getPort() + "/v/movie.mp4";
            FullscreenActivity screen = host.open(Uri.parse(media));
            player = VideoController.getInstance(host.app);
            host.menu(R.string.download);
            service = host.popupService();
            // Takes the download started from the menu as the first entry of the service's
            // download collection, then waits until it reports a progress.
            DownloadTask download = (DownloadTask) service.popupController.getDownloads().valueAt(0);
            assertTrue(host.runUntil(() -> download.getLastProgress() >= 0, 5000));

            // A first back press, checked 200 ms later, does not finish the screen; the second
            // press does.
            screen.onBackPressed();
            host.run(200);
            assertFalse(screen.isFinishing());
            screen.onBackPressed();
            assertTrue(host.runUntil(screen::isFinishing, 2000));
            // Closing from fullscreen saves the default popup size, empties the download
            // collection, releases the player and stops the service.
            assertEquals("230x200", setting(SettingKey.POPUP_SIZE));
            assertTrue(host.runUntil(() -> service.popupController.getDownloads().size() == 0, 5000));
            assertTrue(player.isReleased());
            assertTrue(shadowOf(service).isStoppedBySelf());
        } finally {
            // Counting down ends any handler loop that is still sending, whether or not the test
            // passed.
            end.countDown();
            server.stop(0);
        }
    }
}

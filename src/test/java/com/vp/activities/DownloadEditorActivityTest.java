/*
 * Serves a 100000-byte file from a loopback HttpServer whose handler sends the first half, waits
 * on a latch for up to 10 s, and then sends the rest, or answers a set non-200 status with no
 * body. setUp plays the file's URL fullscreen through AppHost. downloadHalfway starts a download
 * from the menu, waits until the notification reports 50 %, and opens the download screen through
 * the notification's intent. The tests cover stopping a download and then completing a new one,
 * and a download from the popup that completes, followed by a 404 that fails. The handler reads
 * gate and status on the server thread while the test thread replaces them, which is why both are
 * volatile.
 */
package com.vp.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.torvazo.common.comps.TextProgressBar;
import com.torvazo.videopopup.R;
import com.vp.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Download of the remote media playing: a notification with its progress opens the download screen,
 * Stop cancels it, and the end shows in the notification.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadEditorActivityTest {

    /**
     * Filled with i cast to byte, so values wrap every 256 bytes and a misplaced block of bytes
     * shows up in the byte comparison.
     */
    private final byte[] body = new byte[100000];
    /** The server sends half the file, then waits for this; or it answers this status. */
    private volatile CountDownLatch gate = new CountDownLatch(0);
    private volatile int status = 200;
    private HttpServer server;
    private AppHost host;
    private String url;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v/clip.mp4", exchange -> {
            if (status != 200) {
                // A length of -1 sends the status with no body.
                exchange.sendResponseHeaders(status, -1);
                exchange.close();
                return;
            }
            // The full length is declared up front, so the client knows the total: 50000 of 100000
            // bytes gives the 50 % expected at 734.
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body, 0, body.length / 2);
            // Flushing pushes the first half to the client before the handler blocks, so the
            // progress can reach 50 while it waits.
            out.flush();
            try {
                // The result of await is ignored, so after 10 s the second half is sent even if
                // the latch was never released.
                gate.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // The offset is 50000 and the length is 50000, which completes the 100000 bytes.
            out.write(body, body.length / 2, body.length / 2);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/v/clip.mp4";
        host = new AppHost();
        host.playFullscreen(url, 60000);
    }

    @After
    public void tearDown() {
        // Releases a handler that may still be waiting, so server.stop does not leave its thread
        // blocked.
        gate.countDown();
        server.stop(0);
        host.close();
    }

    /** The newest notification with this title, or null. */
    private Notification notification(String title) {
        NotificationManager manager = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                return n;
            }
        }
        return null;
    }

    private static String text(DownloadEditorActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Downloads from the menu; at half the file, taps the notification and sees the download screen. */
    private DownloadEditorActivity downloadHalfway() throws Exception {
        // A count of 1 makes the next request pause at half the file; it is set before the menu
        // click starts the request.
        gate = new CountDownLatch(1);
        host.menu(R.string.download);
        assertTrue(host.runUntil(() -> notification("Downloading") != null
                && notification("Downloading").extras.getInt(Notification.EXTRA_PROGRESS) == 50, 10000));
        // Sending the content intent stands in for tapping the notification; await then dispatches
        // the activity it starts.
        notification("Downloading").contentIntent.send();
        DownloadEditorActivity screen = host.await(DownloadEditorActivity.class);
        assertEquals("clip", text(screen, R.id.textViewTitle));
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "clip.mp4");
        assertEquals(file.getPath(), text(screen, R.id.textViewName));
        assertEquals("URL: " + url, text(screen, R.id.textViewDescription));
        assertEquals(50, ((TextProgressBar) screen.findViewById(R.id.progressBar)).getProgress());
        // 50000 / 1024 = 48.8 and 100000 / 1024 = 97.7, both shown rounded down as 48 KB and 97
        // KB.
        assertEquals("48 KB/97 KB", text(screen, R.id.textViewScope));
        return screen;
    }

    @Test
    public void stopCancelsTheDownloadAndTheNextOneCompletes() throws Exception {
        DownloadEditorActivity screen = downloadHalfway();
        screen.findViewById(R.id.textViewStop).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to stop this download?",
                shadowOf(ask).getMessage().toString());
        // The positive button confirms the stop.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.run(100);
        assertFalse(ask.isShowing());
        // Releasing the gate lets the server finish the response, after which the stopped download
        // must close the screen and post "Download stopped".
        gate.countDown();
        // the screen closes at the end, the notification shows it
        assertTrue(host.runUntil(() -> host.find(DownloadEditorActivity.class) == null, 10000));
        assertNotNull(notification("Download stopped"));

        // A count of 0 means await returns at once, so the next request sends the whole body
        // without pausing.
        gate = new CountDownLatch(0);
        host.menu(R.string.download);
        assertTrue(host.runUntil(() -> notification("Download complete") != null, 10000));
        // This notification's text holds the saved file's path.
        File done = new File(notification("Download complete").extras.getString(Notification.EXTRA_TEXT));
        assertArrayEquals(body, Files.readAllBytes(done.toPath()));
    }

    @Test
    public void fromThePopupTheScreenFollowsTheDownloadToItsEndAndAMissingFileFails() throws Exception {
        host.toPopup();
        DownloadEditorActivity screen = downloadHalfway();
        // Opening from the popup marks the intent with the from-popup extra.
        assertTrue(screen.getIntent().getBooleanExtra("from-popup", false));
        gate.countDown();
        // the screen closes at the end, the notification shows it
        assertTrue(host.runUntil(() -> host.find(DownloadEditorActivity.class) == null, 10000));
        assertNotNull(notification("Download complete"));
        // After completion, the description is expected to hold the saved file's path instead of
        // "URL: …", and it is read from the closed screen's view.
        assertArrayEquals(body, Files.readAllBytes(new File(text(screen, R.id.textViewDescription)).toPath()));

        // With 404, the handler answers without a body and never reaches the gate.
        status = 404;
        host.menu(R.string.download);
        assertTrue(host.runUntil(() -> notification("Download failed") != null, 10000));
        assertEquals("Unknown server response", notification("Download failed").extras.getString(Notification.EXTRA_SUB_TEXT));
    }
}

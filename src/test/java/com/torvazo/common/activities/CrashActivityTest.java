/*
 * Checks the crash screen end to end: an uncaught exception goes through CrashHandler, the started
 * CrashActivity shows the error, and its send button either posts a report to a local MakerServer
 * and then thanks and closes, or, with no network, restores its buttons. Each test first clears
 * the handler's static instance, so getInstance builds a new handler bound to that test's
 * application. crash() links the steps: it raises the exception, takes the intent Robolectric
 * recorded, passes it through a Parcel, and builds the activity from the copy.
 */
package com.torvazo.common.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import com.torvazo.common.CrashHandler;
import com.torvazo.common.ExitTrap;
import com.torvazo.common.R;
import com.torvazo.common.ViewIds;
import com.torvazo.common.beans.ViewStyle;
import com.torvazo.server.MakerServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CrashActivityTest {

    private Application app;
    /**
     * Only the sending test creates a server, so tearDown stops it only when it is set.
     */
    private MakerServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the handler is a process-wide singleton; each test has a new application
        Field instance = CrashHandler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Both arguments are null because the field is static; without this reset, the handler
        // from an earlier test would keep that test's application.
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        // The offline test never sets this property, so clearing it here keeps one test's server
        // URL from reaching the next.
        System.clearProperty("torvazo.report.url");
        if (server != null) {
            server.stop();
        }
    }

    /** An uncaught exception through CrashHandler, and the screen it starts, built from the intent as delivered. */
    private CrashActivity crash() {
        // The name "Player" is what the title is built from: the first test expects "Player - "
        // followed by the unexpected-error string.
        final CrashHandler handler = CrashHandler.getInstance(app, "Player", android.R.drawable.sym_def_app_icon,
                new ViewStyle(0, 0, 0, 0, 0, 0));
        Integer status = ExitTrap.run(() -> handler.uncaughtException(Thread.currentThread(),
                new IllegalStateException("player broke", new ArithmeticException("by zero"))));
        assertEquals(Integer.valueOf(0), status);
        // Robolectric records started activities instead of running them, so the intent is taken
        // from the shadow queue.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CrashActivity.class.getName(), started.getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        // Writing and reading back the intent copies its extras through marshalling; an extra that
        // cannot be parcelled would fail here instead of on a device.
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Without the test's class loader, extras of the app's own classes could not be
        // unmarshalled when the activity reads them.
        delivered.setExtrasClassLoader(getClass().getClassLoader());
        return Robolectric.buildActivity(CrashActivity.class, delivered).setup().get();
    }

    private static String text(CrashActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void crashShowsTheErrorAndSendPostsTheReport() throws Exception {
        server = new MakerServer(1, "1.0", 1, null);
        // The URL must be set before the screen exists, so the send goes to this server.
        System.setProperty("torvazo.report.url", server.getUrl());
        CrashActivity screen = crash();
        assertEquals("Player - " + app.getString(R.string.unexpected_error), text(screen, ViewIds.textViewTitle));
        assertTrue(text(screen, ViewIds.textViewContent).startsWith("java.lang.IllegalStateException: player broke"));

        // Clicking hides the send button while the report is sent on another thread.
        screen.findViewById(ViewIds.buttonSent).performClick();
        assertEquals(View.GONE, screen.findViewById(ViewIds.buttonSent).getVisibility());
        // Polls for up to 10 s, 10 ms at a time, because the post arrives from that thread.
        long end = System.currentTimeMillis() + 10000;
        while (server.getReports().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        List<Map<String, String>> reports = server.getReports();
        // Exactly one report is expected, so a second send would fail the test.
        assertEquals(1, reports.size());
        Map<String, String> report = reports.get(0);
        assertEquals("java.lang.IllegalStateException: player broke", report.get("error"));
        // The exception was created inside crash(), so its stack trace names this test class.
        assertTrue(report.get("stack-trace").contains("CrashActivityTest"));
        // The cause trace begins with the cause's toString followed by "<br/>" as the line break.
        assertTrue(report.get("cause-trace").startsWith("java.lang.ArithmeticException: by zero<br/>"));
        assertEquals("com.torvazo.videopopup", report.get("package-name"));
        assertEquals("1", report.get("version-code"));
        assertEquals("1.0", report.get("version-name"));

        // the send thread ends on the UI thread: thanks, then the screen closes
        end = System.currentTimeMillis() + 10000;
        while (!screen.isFinishing() && System.currentTimeMillis() < end) {
            // Idling the main looper on each pass runs the work the send thread posts; without it,
            // the toast and finish would never happen.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(app.getString(R.string.thanks_for_cooperation), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void sendOfflineRestoresTheButtonsAndCancelCloses() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no networks and no active network info, the app sees the device as offline.
        shadowOf(connectivity).clearAllNetworks();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        CrashActivity screen = crash();

        screen.findViewById(ViewIds.buttonSent).performClick();
        // Idles the looper so the UI updates posted after the failed send are applied before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.buttonSent).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.buttonCancel).getVisibility());
        assertEquals(View.GONE, screen.findViewById(ViewIds.progressBar).getVisibility());
        assertEquals(app.getString(R.string.report_error_description), text(screen, ViewIds.textViewMessage));
        assertEquals(app.getString(R.string.internet_offline_try_again), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // Cancel alone closes the screen, so the earlier failed send must have left the screen
        // open.
        screen.findViewById(ViewIds.buttonCancel).performClick();
        assertTrue(screen.isFinishing());
    }
}

/*
 * Robolectric tests of UpdateChecker against a local MakerServer, whose URL is passed through the
 * torvazo.update.url system property. The server reports a version code, a version name and a
 * period in days. A version code above the installed one starts UpdateActivity, and its intent
 * goes through a Parcel before the screen is built. The tests check the screen's texts and
 * buttons, the store link, the same-day cache, that nothing opens when versions match, and that a
 * zero period calls System.exit(0) and hides the Cancel button.
 */
package com.torvazo.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import com.torvazo.common.activities.UpdateActivity;
import com.torvazo.common.beans.ViewStyle;
import com.torvazo.server.MakerServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    private Application app;
    private MakerServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Clearing the property keeps a later test from reaching this test's stopped server.
        System.clearProperty("torvazo.update.url");
        if (server != null) {
            server.stop();
        }
    }

    /** The installed app is versionCode 1 (AndroidManifest.xml). */
    private void serve(int versionCode, int periodDays) throws Exception {
        server = new MakerServer(versionCode, "2.0", periodDays, null);
        System.setProperty("torvazo.update.url", server.getUrl());
    }

    private UpdateChecker checker() {
        return new UpdateChecker(app, "Player", android.R.drawable.sym_def_app_icon, new ViewStyle(0, 0, 0, 0, 0, 0));
    }

    /** The intent as the started activity gets it, through a Parcel. */
    private static Intent delivered(Intent intent) {
        // Writing the intent to a Parcel and reading it back tests the extras as a real activity
        // start would deliver them. The class loader is set so extras of app classes can be
        // unparcelled.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        copy.setExtrasClassLoader(UpdateCheckerTest.class.getClassLoader());
        return copy;
    }

    @Test
    public void newerVersionOpensUpdateScreenWhoseButtonOpensTheStoreListingOnceADay() throws Exception {
        serve(2, 7);
        checker().checkForUpdate();
        // The check answers from another thread, so this waits for its post to the main looper and
        // runs it.
        ExitTrap.awaitMainLooper();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), started.getComponent().getClassName());
        UpdateActivity screen = Robolectric.buildActivity(UpdateActivity.class, delivered(started)).setup().get();
        // The server's version name, 2.0, is appended in parentheses to the subject text.
        assertEquals(app.getString(R.string.new_version_available) + " (2.0)",
                ((TextView) screen.findViewById(ViewIds.textViewSubject)).getText().toString());
        assertEquals(app.getString(R.string.new_version_message),
                ((TextView) screen.findViewById(ViewIds.textViewMessage)).getText().toString());
        // A period of 7 makes the update optional, so Cancel stays visible.
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.buttonCancel).getVisibility());

        screen.findViewById(ViewIds.buttonUpdate).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from the app's package name.
        assertEquals("market://details?id=com.torvazo.videopopup", store.getDataString());

        // the same day, the answer is taken from the cache and the screen is not shown again
        checker().checkForUpdate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noNewerVersionOpensNothingAndAPeriodOfZeroIsAMandatoryUpdate() throws Exception {
        serve(1, 7);
        checker().checkForUpdate();
        ExitTrap.awaitMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());

        server.stop();
        // Clearing the preferences drops the cached answer from the first check, so the next check
        // asks the new server.
        app.getSharedPreferences("prefs", 0).edit().clear().commit();
        serve(2, 0);
        checker().checkForUpdate();
        // The exit happens while the main looper runs the posted result, so the wait runs inside
        // ExitTrap. The interrupt is wrapped because Runnable cannot throw a checked exception.
        Integer status = ExitTrap.run(() -> {
            try {
                ExitTrap.awaitMainLooper();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        // The trapped status must be exactly 0, the value passed to System.exit.
        assertEquals(Integer.valueOf(0), status);

        Intent started = shadowOf(app).getNextStartedActivity();
        // The extra is read with a default of false, so true proves the checker set it.
        assertTrue(started.getBooleanExtra("mandatory-update", false));
        UpdateActivity screen = Robolectric.buildActivity(UpdateActivity.class, delivered(started)).setup().get();
        // A mandatory update leaves no way to dismiss the screen.
        assertEquals(View.GONE, screen.findViewById(ViewIds.buttonCancel).getVisibility());
    }
}

/*
 * Checks the share-app screen, which lists in a grid the apps that accept a shared text and hands
 * the chosen app the share text. Each test first starts a fullscreen player on a 60 000 ms clip
 * and opens the screen from the player's menu. The first test registers one receiving app with the
 * shadow package manager, taps it and reads the sent intent from the intents the host recorded.
 * The second test has no receiving app, opens the screen from the popup and expects the empty-list
 * text.
 */
package com.vp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.GridView;

import com.torvazo.videopopup.R;
import com.vp.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Share app: the apps taking a shared text in a grid; a tap hands them the share text. */
@RunWith(RobolectricTestRunner.class)
public class ShareAppActivityTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // Both tests open the share menu from this fullscreen playback.
        host = new AppHost();
        host.playFullscreen("http://127.0.0.1/v/clip.mp4", 60000);
    }

    @After
    public void tearDown() {
        // Closes the host after each test so that the next test gets a new one.
        host.close();
    }

    @Test
    public void tapOnAnAppHandsItTheShareText() throws Exception {
        // the device has one app that takes SEND text/plain
        ComponentName notes = new ComponentName("org.example.notes", "org.example.notes.Share");
        // The intent filter can only be attached to an activity the package manager already knows,
        // so the component is registered first.
        shadowOf(host.app.getPackageManager()).addActivityIfNotPresent(notes);
        // SEND with the default category and type text/plain is what an implicit share intent for
        // plain text resolves against.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(host.app.getPackageManager()).addIntentFilterForActivity(notes, filter);

        host.menu(R.string.share_app);
        ShareAppActivity share = host.await(ShareAppActivity.class);
        GridView grid = share.findViewById(R.id.gridViewApps);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, share.findViewById(R.id.textViewNoApps).getVisibility());
        // One entry means that only the registered app is listed.
        assertEquals(1, grid.getCount());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Lets the work posted by the click run before the recorded intents are read.
        host.dispatch();
        // The hand-off is the last intent the host recorded as leaving the app.
        Intent sent = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(notes, sent.getComponent());
        // The text is the share_text string, one space, then the store listing URL for the app's
        // package.
        assertEquals(host.app.getString(R.string.share_text)
                + " https://play.google.com/store/apps/details?id=com.torvazo.videopopup", sent.getStringExtra(Intent.EXTRA_TEXT));
        // The share screen finishes itself after it hands the text off.
        assertNull(host.find(ShareAppActivity.class));
    }

    @Test
    public void withoutAppsFromThePopupItShowsTheNoAppsText() throws Exception {
        // No app is registered for SEND here, so the list is empty.
        host.toPopup();
        host.menu(R.string.share_app);
        ShareAppActivity share = host.await(ShareAppActivity.class);
        // The screen is told through this extra that it was opened from the popup.
        assertTrue(share.getIntent().getBooleanExtra("from-popup", false));
        assertEquals(View.GONE, share.findViewById(R.id.gridViewApps).getVisibility());
        assertEquals(View.VISIBLE, share.findViewById(R.id.textViewNoApps).getVisibility());
    }
}

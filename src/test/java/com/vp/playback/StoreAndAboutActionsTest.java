/*
 * Drives the menu of a link playing in fullscreen, then the same entries after host.toPopup, and
 * checks the Intents and screens they produce. Store entries are checked through host.external, a
 * list of outgoing Intents that each check clears first. About is checked through the
 * AboutActivity it opens.
 */
package com.vp.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.torvazo.videopopup.R;
import com.vp.AppHost;
import com.vp.activities.AboutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu's Rate app, Remove ads and About, from fullscreen and from the popup. */
@RunWith(RobolectricTestRunner.class)
public class StoreAndAboutActionsTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.playFullscreen("http://127.0.0.1/v/clip.mp4", 60000);
    }

    @After
    public void tearDown() {
        host.close();
    }

    private void assertStorePage(int item, String pack) throws Exception {
        host.external.clear();
        host.menu(item);
        // Waits up to 10 seconds for the first Intent, then runs 100 more milliseconds so that a
        // late duplicate would break the count of exactly one.
        assertTrue(host.runUntil(() -> !host.external.isEmpty(), 10000));
        host.run(100);
        assertEquals(1, host.external.size());
        Intent store = host.external.get(0);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + pack, store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void rateAppAndRemoveAdsSendTheStorePage() throws Exception {
        assertStorePage(R.string.punctuate_app, "com.torvazo.videopopup");
        // Remove ads points at a different package from Rate app.
        assertStorePage(R.string.remove_ads, "com.iodroidapps.vp");
        host.toPopup();
        assertStorePage(R.string.punctuate_app, "com.torvazo.videopopup");
        assertStorePage(R.string.remove_ads, "com.iodroidapps.vp");
    }

    private void assertAbout() throws Exception {
        host.menu(R.string.about);
        AboutActivity about = host.await(AboutActivity.class);
        assertEquals("Video Popup", text(about, R.id.textViewAppName));
        assertEquals("Version 1.0", text(about, R.id.textViewVersion));
        assertEquals("© 2015 Sample Studio", text(about, R.id.textViewCompany));
        assertEquals("All rights reserved.", text(about, R.id.textViewRights));
        // Finishing the screen lets the popup pass call assertAbout again and wait for a new
        // AboutActivity.
        about.finish();
    }

    private static String text(AboutActivity about, int id) {
        return ((TextView) about.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsNameVersionCompanyAndRights() throws Exception {
        assertAbout();
        host.toPopup();
        assertAbout();
    }
}

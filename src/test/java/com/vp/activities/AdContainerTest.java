/*
 * Plays a loopback clip fullscreen, moves it to the popup window, and opens the media chooser from
 * the menu. It then waits until the chooser's ad container holds a single AdItemView titled "Ad
 * space" that shows the offline message.
 */
package com.vp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvazo.ads.AdItemView;
import com.torvazo.videopopup.R;
import com.vp.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A screen with an ad container shows the ad stand-in's result: the load fails, the app's "ad space" item shows. */
@RunWith(RobolectricTestRunner.class)
public class AdContainerTest {

    private AppHost host;

    @After
    public void tearDown() {
        // Closing the host restores System.exit, stops its server, and clears both URL properties,
        // so later tests start clean.
        host.close();
    }

    @Test
    public void theFailedAdLeavesTheAdSpaceWithTheOfflineMessage() throws Exception {
        host = new AppHost();
        host.playFullscreen("http://127.0.0.1/v/clip.mp4", 60000);
        host.toPopup();
        host.menu(R.string.select_media);
        LinearLayout ad = host.await(MediaChooserActivity.class).findViewById(R.id.linearLayoutAd);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // The item arrives later; runUntil keeps idling the looper and dispatching started
        // components for up to 10 s.
        assertTrue(host.runUntil(() -> ad.getChildAt(0) instanceof AdItemView, 10000));
        // Exactly one child is expected, so the failed load must leave no second view behind.
        assertEquals(1, ad.getChildCount());
        AdItemView item = (AdItemView) ad.getChildAt(0);
        assertEquals("Ad space", ((TextView) item.findViewById(R.id.adItemTextViewTitle)).getText().toString());
        assertEquals(host.app.getString(R.string.internet_offline),
                ((TextView) item.findViewById(R.id.adItemTextViewDescription)).getText().toString());
    }
}

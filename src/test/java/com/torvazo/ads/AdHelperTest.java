/*
 * Robolectric test of the banner loader's offline fallback. loadBannerAd first swaps the
 * container's content for an AdView. Once the main looper runs the failed load, that AdView is
 * replaced by an AdItemView showing the ad-space title, the offline text and an icon. The test
 * then checks that the resource numbers kept in AdLayouts, AdIds and AdStrings equal the app's
 * generated R values.
 */
package com.torvazo.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.torvazo.videopopup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {

    /** With no ad network the banner fails with the network code and the offline item takes its place. */
    @Test
    public void bannerFallsBackToOfflineItem() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout container = new FrameLayout(context);
        // A placeholder child proves the loader replaces content rather than appending, since the
        // count stays at one.
        container.addView(new TextView(context));

        AdHelper.loadBannerAd(context, container, "unit");
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);

        // Idling the main looper delivers the ad failure, which performs the swap to the offline
        // item.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
        AdItemView item = (AdItemView) container.getChildAt(0);
        assertEquals("Ad space", ((TextView) item.findViewById(R.id.adItemTextViewTitle)).getText().toString());
        assertEquals(context.getString(R.string.internet_offline),
                ((TextView) item.findViewById(R.id.adItemTextViewDescription)).getText().toString());
        assertNotNull(item.getImageViewIcon());

        // the numbers the ads code holds are the ones aapt gave
        assertEquals(R.layout.ad_item, AdLayouts.ad_item);
        assertEquals(R.id.adItemImageViewIcon, AdIds.adItemImageViewIcon);
        assertEquals(R.id.adItemTextViewTitle, AdIds.adItemTextViewTitle);
        assertEquals(R.id.adItemTextViewDescription, AdIds.adItemTextViewDescription);
        assertEquals(R.string.ad_space, AdStrings.ad_space);
        assertEquals(R.string.ad_not_available, AdStrings.ad_not_available);
        assertEquals(R.string.internet_offline, AdStrings.internet_offline);
    }
}

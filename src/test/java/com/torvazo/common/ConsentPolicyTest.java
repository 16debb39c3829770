/*
 * Robolectric tests of the consent step that PopupActivity runs before playing. Each case starts a
 * new AppHost with a chosen network country, opens an HTTP video link, and checks whether playback
 * begins within the wait. For Germany, with no stored consent, a dialog holds playback back until
 * its positive button saves the consent-policy preference. With an empty or US country, playback
 * starts at once and nothing is stored.
 */
package com.torvazo.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.vp.AppHost;
import com.vp.activities.PopupActivity;
import com.vp.comps.VideoController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The consent policy as PopupActivity, the app's start, asks for it. */
@RunWith(RobolectricTestRunner.class)
public class ConsentPolicyTest {

    private AppHost host;

    @After
    public void tearDown() {
        host.close();
    }

    /** A new process of the app in this network country opens a link; true when it plays. */
    private boolean opens(String country) throws Exception {
        // Closing the previous host before creating another lets one test call this twice, each
        // time with a new app state.
        if (host != null) {
            host.close();
        }
        host = new AppHost();
        AppHost.playable(60000);
        shadowOf((TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso(country);
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/v/clip.mp4")).setClass(host.app, PopupActivity.class));
        return host.runUntil(VideoController.getInstance(host.app)::isPlaying, 3000);
    }

    @Test
    public void euUserWithoutConsentGetsTheDialogAndAcceptSavesItAndGoesOn() throws Exception {
        // This is false because the dialog keeps playback from starting within the 3 s wait.
        assertFalse(opens("DE"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the dialog is accepted, playback must begin within 10 s and the dialog must be
        // gone.
        assertTrue(host.runUntil(VideoController.getInstance(host.app)::isPlaying, 10000));
        assertFalse(dialog.isShowing());
        assertTrue(AppUtils.getPreferences(host.app).getBoolean("consent-policy", false));
    }

    @Test
    public void outsideTheEuOrWithNoNetworkCountryTheAppGoesOnWithoutDialog() throws Exception {
        assertTrue(opens(""));
        assertTrue(opens("us"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(AppUtils.getPreferences(host.app).contains("consent-policy"));
    }
}

package com.torvazo.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.torvazo.common.b.EventHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ConsentPolicyTest {

    private Activity activity;
    private int callbacks;

    @Before
    public void setUp() throws Exception {
        // the policy's state is static and process-wide; each test starts as a new process would
        for (String name : new String[] { "consentDialogShown", "consentGiven", "countryCode" }) {
            Field field = ConsentPolicy.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, field.getType() == boolean.class ? (Object) false : null);
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void networkCountry(String iso) {
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso(iso);
    }

    /** As PopupActivity does: go on when accepted, else show the policy with the restart callback. */
    private void open() {
        if (ConsentPolicy.isConsentAccepted(activity)) {
            callbacks++;
        } else {
            ConsentPolicy.showConsentPolicy(activity, new EventHandler() {
                @Override
                public void handle(Object... objects) {
                    callbacks++;
                }
            });
        }
    }

    @Test
    public void euUserWithoutConsentGetsTheDialogAndAcceptSavesIt() {
        networkCountry("DE");
        open();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(0, callbacks);

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, callbacks);
        assertTrue(AppUtils.getPreferences(activity).getBoolean("consent-policy", false));
        assertTrue(ConsentPolicy.isConsentAccepted(activity));
    }

    @Test
    public void outsideTheEuOrWithNoNetworkCountryTheAppGoesOnWithoutDialog() {
        networkCountry("");
        open();
        networkCountry("us");
        open();
        assertEquals(2, callbacks);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(AppUtils.getPreferences(activity).contains("consent-policy"));
    }
}

/*
 * Shows a consent dialog and decides from the network country whether consent is needed.
 * showConsentPolicyWithText builds a message and link view and opens it through DialogHelper. Its
 * Accept handler stores the choice and sets consentGiven, its Deny handler exits the process, and
 * both clear consentDialogShown. isConsentAccepted reads the same static flags and the stored
 * preference, and caches the country code across calls. All state is static, so every caller in
 * the process shares it.
 */
package com.torvazo.common;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

public class ConsentPolicy {

    /**
     * Blocks a second dialog while one is open. It is set when the dialog is built and cleared
     * only by the accept or deny listeners.
     */
    static boolean consentDialogShown;

    /**
     * Once true it short-circuits isConsentAccepted. It is set by acceptance or by a resolved
     * country that is not in the list.
     */
    static boolean consentGiven;

    /**
     * Lowercased network country ISO code. It stays null until telephony reports a non-blank code,
     * so the lookup is retried on later calls.
     */
    private static String countryCode;

    private static final List euCountries = new EuCountryList();

    public static void showConsentPolicy(final Context context,
                                         final com.torvazo.common.b.EventHandler callback) {
        showConsentPolicyWithText(context, null, null, null, callback);
    }

    public static void showConsentPolicyWithText(final Context context,
                                                 final String policyMessage, final String policyLinkMessage,
                                                 final String policyLinkUrl, final com.torvazo.common.b.EventHandler callback) {
        if (!consentDialogShown) {
            consentDialogShown = true;

            // Null arguments fall back to built-in texts and link, so showConsentPolicy needs only
            // a context and a callback.
            final String message = policyMessage == null
                    ? "This application use Google AdSense therefore:\n"
                    + "We use device identifiers to personalise content and ads, to provide social "
                    + "media features and to analyse our traffic. We also share such identifiers "
                    + "and other information from your device with our social media, advertising "
                    + "and analytics partners." : policyMessage;

            final String linkTitle = policyLinkMessage == null
                    ? "Google Policies" : policyLinkMessage;
            final Uri uri = Uri.parse(policyLinkUrl == null
                    ? "http://www.google.com/intl/es/policies/privacy/partners/" : policyLinkUrl);

            final LinearLayout layout = new LinearLayout(context);

            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(10, 10, 10, 10);

            final TableLayout.LayoutParams params = new TableLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            final TextView text = new TextView(context);

            text.setLayoutParams(params);
            text.setGravity(Gravity.LEFT);
            text.setText(message);

            final TextView url = new TextView(context);

            url.setLayoutParams(params);
            url.setGravity(Gravity.RIGHT);
            url.setTextColor(context.getResources().getColor(R.color.light_slate_blue));
            url.setPaintFlags(url.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            url.setText(linkTitle);
            url.setOnClickListener(new UrlClickListener(uri, context));

            layout.addView(text);
            layout.addView(url);

            // The deny handler is non-null, so the dialog is made non-cancelable and can close
            // only through Accept or Deny.
            DialogHelper.showViewDialogWithIcon(context, "EU user consent policy", null, 0,
                    layout, "Accept", "Deny", new ConsentAcceptListener(context, callback),
                    new ConsentDenyListener());
        }
    }

    public static boolean isConsentAccepted(final Context context) {
        if (!consentGiven) {
            if (countryCode == null) {
                final TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                final String telephonyCode = tm != null ? tm.getNetworkCountryIso() : null;

                // Example: " DE " becomes "de". A blank or missing code leaves countryCode null.
                if (telephonyCode != null && !telephonyCode.trim().equals("")) {
                    countryCode = telephonyCode.trim().toLowerCase(Locale.US);
                }
            }

            if (countryCode != null) {
                // For a country in the list, the stored "consent-policy" flag decides, and it
                // stays false until the accept listener writes it.
                if (euCountries.contains(countryCode)) {
                    consentGiven = AppUtils.getPreferences(context).getBoolean("consent-policy",
                            false);
                } else {
                    consentGiven = true;
                }
            }
        }

        // An unknown country counts as accepted, so with no network code this returns true without
        // touching the stored preference.
        return consentGiven || countryCode == null;
    }
}

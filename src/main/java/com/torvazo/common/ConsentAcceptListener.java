package com.torvazo.common;

import android.content.Context;

/**
 * Saves acceptance under "consent-policy", the key isConsentAccepted reads. It then updates the
 * static flags and calls the callback with no arguments.
 */
class ConsentAcceptListener implements com.torvazo.common.b.EventHandler {

    private final Context context;

    private final com.torvazo.common.b.EventHandler callback;

    ConsentAcceptListener(final Context context, final com.torvazo.common.b.EventHandler callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void handle(final Object... args) {
        // commit() writes synchronously, so the flag is stored before the callback runs.
        AppUtils.getPreferences(context).edit().putBoolean("consent-policy", true).commit();

        ConsentPolicy.consentDialogShown = false;
        ConsentPolicy.consentGiven = true;

        if (callback != null) {
            callback.handle();
        }
    }
}

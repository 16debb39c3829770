/*
 * Entry point for opened or shared media. It takes the location from the intent data URI, else
 * from a stream URI, else from shared text, passes it to PopupService.openMedia and finishes at
 * once. If consent has not been accepted, the consent policy is shown first with a restart
 * callback.
 */
package com.vp.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.torvazo.common.ConsentPolicy;
import com.vp.services.PopupService;

public class PopupActivity extends BaseActivity {

    final void handleIntent(Intent intent) {

        String mediaLocation = null;

        if (intent.getData() != null) {

            mediaLocation = intent.getData().toString();

        } else if (intent.getExtras() != null) {

            // shared stream, else shared text
            Object extra = intent.getExtras().get(Intent.EXTRA_STREAM);

            // The stream extra is used only when it is a Uri; any other type falls through to the
            // text extra.
            if (extra != null && extra instanceof Uri) {
                mediaLocation = ((Uri) extra).toString();
            } else {
                // shared text may be styled, a CharSequence other than String
                CharSequence text = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
                mediaLocation = text != null ? text.toString() : null;
            }

        }
        // mediaLocation stays null when the intent carries no data, stream or text.
        PopupService.openMedia(this, mediaLocation, false);

        finish();
    }

    // **************
    // Android events
    // **************

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (ConsentPolicy.isConsentAccepted(this)) {
            handleIntent(getIntent());
        } else {
            ConsentPolicy.showConsentPolicy(this, new PopupRestartCallback(this));
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleIntent(intent);
    }
}

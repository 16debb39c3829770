/*
 * Closes the crash screen without sending anything when cancel is clicked.
 */
package com.torvazo.common.activities;

import android.view.View;

class CrashCancelListener implements View.OnClickListener {
    final CrashActivity activity;

    CrashCancelListener(CrashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

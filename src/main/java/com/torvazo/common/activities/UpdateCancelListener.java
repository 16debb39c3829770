package com.torvazo.common.activities;

import android.view.View;

/**
 * Closes the update screen without opening the app page.
 */
class UpdateCancelListener implements View.OnClickListener {
    final UpdateActivity activity;

    UpdateCancelListener(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

/*
 * Opens the store listing for the package that UpdateActivity chose when the update button is
 * clicked.
 */
package com.torvazo.common.activities;

import android.view.View;

import com.torvazo.common.AppUtils;

class UpdateClickListener implements View.OnClickListener {
    final UpdateActivity activity;

    UpdateClickListener(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openStoreListing(activity, activity.packageName, -1);
    }
}

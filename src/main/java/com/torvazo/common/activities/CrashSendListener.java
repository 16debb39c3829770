/*
 * Handles the crash screen's send button. It hides both buttons, shows the progress bar and a
 * sending message, then starts the report through the activity.
 */
package com.torvazo.common.activities;

import android.view.View;

import com.torvazo.common.StringIds;

class CrashSendListener implements View.OnClickListener {
    final CrashActivity activity;

    CrashSendListener(CrashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancelButton.setVisibility(View.GONE);
        activity.sendButton.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.messageView.setText(activity.getString(StringIds.sending));
        // When there is no network, sendErrorReport puts the buttons back.
        activity.sendErrorReport();
    }
}

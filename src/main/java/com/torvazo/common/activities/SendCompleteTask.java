/*
 * Runs on the UI thread after a report attempt: shows a thank-you toast, then restarts the app
 * through the crash activity.
 */
package com.torvazo.common.activities;

import android.widget.Toast;

import com.torvazo.common.StringIds;

class SendCompleteTask implements Runnable {
    final ErrorSendTask task;
    SendCompleteTask(ErrorSendTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(task.activity, task.activity.getString(StringIds.thanks_for_cooperation), Toast.LENGTH_LONG).show();
        task.activity.restartApp();
    }
}

/*
 * Sends the crash report on a background thread, limited by a stored timestamp, and in every case
 * hands control back to the UI thread.
 */
package com.torvazo.common.activities;

import android.content.SharedPreferences;
import android.util.Log;

import com.torvazo.common.AppUtils;
import com.torvazo.common.b.BodyEncoding;
import com.torvazo.common.beans.RequestBuilder;
import com.torvazo.common.HttpClient;

class ErrorSendTask implements Runnable {
    final CrashActivity activity;

    ErrorSendTask(CrashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            SharedPreferences prefs = AppUtils.getPreferences(activity);
            // -1 means no report has yet been recorded as sent.
            long lastSendTime = prefs.getLong("error-send-time", -1);
            // send at most one report per hour
            if (lastSendTime == -1 || AppUtils.hoursSince(lastSendTime) >= 1) {
                RequestBuilder req = RequestBuilder.create(AppUtils.getServerUrl(), BodyEncoding.ENCODED).withToken();
                activity.unexError.addToRequest(req);
                int status = HttpClient.execute(req);
                if (status == 200) {
                    // The time is stored only on HTTP 200, so a failed send does not block the
                    // next attempt.
                    prefs.edit().putLong("error-send-time", System.currentTimeMillis()).commit();
                }
            }
        } catch (Throwable e) {
            // Any failure, Errors included, is logged and swallowed so that the finally block
            // still runs.
            Log.e(CrashActivity.TAG, "sendError Error", e);
        } finally {
            // Runs whether the send happened, was skipped or failed, so the user always sees the
            // thanks and the app restarts.
            activity.runOnUiThread(new SendCompleteTask(this));
        }
    }
}

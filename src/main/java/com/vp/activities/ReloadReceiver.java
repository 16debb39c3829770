/*
 * Receiver for HistListActivity that reloads the history through its history manager on a "reload"
 * event and ignores other events.
 */
package com.vp.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ReloadReceiver extends BroadcastReceiver {
	final HistListActivity activity;

	ReloadReceiver(HistListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String event = intent.getStringExtra(Intent.EXTRA_KEY_EVENT);
		if ("reload".equals(event)) {
			// The activity itself is passed to loadHistory.
			activity.historyManager.loadHistory(activity);
		}
	}
}

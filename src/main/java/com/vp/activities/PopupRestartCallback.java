/*
 * Ignores the event data and runs PopupActivity.handleIntent again with the activity's current
 * intent.
 */
package com.vp.activities;

import com.torvazo.common.b.EventHandler;

class PopupRestartCallback implements EventHandler {
	final PopupActivity activity;

	PopupRestartCallback(PopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handle(Object... eventData) {
		activity.handleIntent(activity.getIntent());
	}
}

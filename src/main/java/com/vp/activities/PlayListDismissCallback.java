package com.vp.activities;

import com.torvazo.common.b.EventHandler;

/**
 * The remove cancel callback.
 */
class PlayListDismissCallback implements EventHandler {
	
	/** The activity. */
	final PlayListActivity activity;
	
	/**
	 * Instantiates a new play list dismiss callback.
	 * 
	 * @param activity
	 *            The activity
	 */
	PlayListDismissCallback(PlayListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handle(Object... args) {
		// The removal was dismissed, so clear the flag to allow another removal.
		activity.deleting = false;
	}
}

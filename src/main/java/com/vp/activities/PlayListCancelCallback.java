package com.vp.activities;

import com.torvazo.common.b.EventHandler;

/**
 * The cancel button callback.
 */
class PlayListCancelCallback implements EventHandler {

	/** The owner. */
	final AddPlayListClickListener owner;
	
	/**
	 * Instantiates a new play list cancel callback.
	 * 
	 * @param owner
	 *            The owner
	 */
	PlayListCancelCallback(AddPlayListClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void handle(Object... args) {
		// Re-enables the add button that was disabled when the name dialog opened.
		owner.activity.updateAddButton(true);
	}
}

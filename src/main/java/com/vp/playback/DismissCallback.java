package com.vp.playback;

import com.torvazo.common.b.EventHandler;

/**
 * Forwards a dismiss event to the worker's listener.
 */
class DismissCallback implements EventHandler {

	final PlayListsWorker owner;
	
	DismissCallback(final PlayListsWorker owner) {
		
		this.owner = owner;
	}
	
	@Override
	public void handle(Object ... args) {
		
		owner.callback.onDismiss();
	}
}

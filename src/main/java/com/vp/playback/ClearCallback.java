/*
 * Event handler that forwards a clear notice to the owning PlayListsWorker's callback through
 * onClear.
 */
package com.vp.playback;

import com.torvazo.common.b.EventHandler;

class ClearCallback implements EventHandler {

	final PlayListsWorker owner;
	
	ClearCallback(final PlayListsWorker owner) {
		
		this.owner = owner;
	}
	
	@Override
	public void handle(Object ... args) {
		
		owner.callback.onClear();
	}
}

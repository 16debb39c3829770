package com.vp.playback;

import com.torvazo.common.b.EventHandler;

/**
 * Tells the worker's listener that the load has finished.
 */
class PlayListsEndCallback implements EventHandler {

	final PlayListsWorker owner;
	
	PlayListsEndCallback(final PlayListsWorker owner) {
		
		this.owner = owner;
	}
	
	@Override
	public void handle(Object ... args) {
		
		owner.callback.onLoadFinished();
	}
}

/*
 * Tells the owning MediaLoadThread's listener the load ended; the thread posts it from finally,
 * even after failure.
 */
package com.vp.playback;

import com.torvazo.common.b.EventHandler;

class LoadFinishedCallback implements EventHandler {

	final MediaLoadThread owner;
	
	LoadFinishedCallback(final MediaLoadThread owner) {
		
		this.owner = owner;
	}
	
	@Override
	public void handle(Object ... args) {
		
		owner.listener.onLoadFinished();
	}
}

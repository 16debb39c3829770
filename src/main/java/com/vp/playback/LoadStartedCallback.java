/*
 * Tells the owning MediaLoadThread's listener a load began; posted after the thread copies the
 * list.
 */
package com.vp.playback;

import com.torvazo.common.b.EventHandler;

class LoadStartedCallback implements EventHandler {

	final MediaLoadThread owner;
	
	LoadStartedCallback(final MediaLoadThread owner) {
		
		this.owner = owner;
	}
	
	@Override
	public void handle(Object ... args) {
		
		owner.listener.onLoadStarted();
	}
}

package com.vp.playback;

import com.torvazo.common.b.EventHandler;

/**
 * Plays any pending request first; restores the current media only when nothing was pending and
 * restoreCurrent is true.
 */
class PlayPendingCallback implements EventHandler {

	final ViewShownCallback callback;
	
	private final boolean restoreCurrent;
	
	PlayPendingCallback(final ViewShownCallback callback, final boolean restoreCurrent) {
		
		this.callback = callback;
		this.restoreCurrent = restoreCurrent;
	}
	
	@Override
	public void handle(Object ... args) {
		
		boolean pending = callback.owner.playPending();
		
		if (!pending && restoreCurrent) {
			callback.owner.player.restoreCurrent();
		}
	}
}

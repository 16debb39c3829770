package com.vp.playback;

import com.torvazo.common.b.EventHandler;

/**
 * Plays any pending request first; restores the current media only when nothing was pending and
 * visible is true.
 */
class ControlsShowCallback implements EventHandler {

	final ControlsVisibilityCallback callback;
	
	private final boolean visible;
	
	ControlsShowCallback(final ControlsVisibilityCallback callback, final boolean visible) {
		
		this.callback = callback;
		this.visible = visible;
	}
	
	@Override
	public void handle(Object ... args) {
		
		boolean pending = callback.owner.playPending();
		
		if (!pending && visible) {
			callback.owner.player.restoreCurrent();
		}
	}
}

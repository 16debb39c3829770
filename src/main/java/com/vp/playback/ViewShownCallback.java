package com.vp.playback;

import com.torvazo.common.b.EventHandler;

/**
 * Posts PlayPendingCallback through the controller's handler, so it does not run where
 * TimeoutThread calls this.
 */
class ViewShownCallback implements EventHandler {

	final PopupMenuController owner;
	
	private final boolean restoreCurrent;
	
	ViewShownCallback(final PopupMenuController owner, final boolean restoreCurrent) {
		
		this.owner = owner;
		this.restoreCurrent = restoreCurrent;
	}
	
	@Override
	public void handle(Object ... args) {
		
		owner.handler.obtainMessage(1, new PlayPendingCallback(this, restoreCurrent)).sendToTarget();
	}
}

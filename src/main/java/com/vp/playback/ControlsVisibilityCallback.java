package com.vp.playback;

import com.torvazo.common.b.EventHandler;

/**
 * Posts ControlsShowCallback through the controller's handler, so it does not run where
 * TimeoutThread calls this.
 */
class ControlsVisibilityCallback implements EventHandler {

	final PopupMenuController owner;
	
	private final boolean visible;
	
	ControlsVisibilityCallback(final PopupMenuController owner, final boolean visible) {
		
		this.owner = owner;
		this.visible = visible;
	}
	
	@Override
	public void handle(Object ... args) {
		
		owner.handler.obtainMessage(1, new ControlsShowCallback(this, visible)).sendToTarget();
	}
}

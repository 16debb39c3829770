package com.vp.playback;

/**
 * Calls closeAll() on the service; the click listener still dismisses the popup afterwards.
 */
class CloseMenuAction implements Runnable {

	final PopupMenuController owner;
	
	CloseMenuAction(final PopupMenuController owner) {
		
		this.owner = owner;
	}
	
	@Override
	public void run() {
		
		owner.service.closeAll();
	}
}

/*
 * Menu action that, when run, calls PopupService.sendData with the owner's service and fixed
 * arguments.
 */
package com.vp.playback;

import com.vp.services.PopupService;

class ShareAppAction implements Runnable {

	final PopupMenuController owner;
	
	ShareAppAction(final PopupMenuController owner) {
		
		this.owner = owner;
	}
	
	@Override
	public void run() {
		
		PopupService.sendData(owner.service, PopupService.class, 9, 30, null, null, 9);
	}
}

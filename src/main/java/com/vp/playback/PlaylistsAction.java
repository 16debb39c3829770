/*
 * Menu action that, when run, calls PopupService.sendData with the owner's service and fixed
 * arguments.
 */
package com.vp.playback;

import com.vp.services.PopupService;

class PlaylistsAction implements Runnable {

	final PopupMenuController owner;
	
	PlaylistsAction(final PopupMenuController owner) {
		
		this.owner = owner;
	}
	
	@Override
	public void run() {
		
		PopupService.sendData(owner.service, PopupService.class, 5, 30, null, null, 5);
	}
}

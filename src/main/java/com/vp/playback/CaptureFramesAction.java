/*
 * Menu action that calls PopupService.sendData with fixed arguments; the controller offers it only
 * for a prepared local video.
 */
package com.vp.playback;

import com.vp.services.PopupService;

class CaptureFramesAction implements Runnable {

	final PopupMenuController owner;
	
	CaptureFramesAction(final PopupMenuController owner) {
		
		this.owner = owner;
	}
	
	@Override
	public void run() {
		
		PopupService.sendData(owner.service, PopupService.class, 6, 30, null, null, 6);
	}
}

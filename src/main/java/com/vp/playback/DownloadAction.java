/*
 * Menu action, offered only while downloadInfo is set, that starts a DownloadTask with the
 * controller's state.
 */
package com.vp.playback;

class DownloadAction implements Runnable {

	final PopupMenuController owner;
	
	DownloadAction(final PopupMenuController owner) {
		
		this.owner = owner;
	}
	
	@Override
	public void run() {
		
		new DownloadTask(owner.service, owner.downloadInfo, owner.downloads).start();
	}
}

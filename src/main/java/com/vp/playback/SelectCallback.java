package com.vp.playback;

import com.torvazo.common.b.EventHandler;
import com.vp.beans.PlayListBean;

/**
 * Carries the chosen playlist to the worker's listener when handled.
 */
class SelectCallback implements EventHandler {

	final PlayListsWorker owner;
	
	private final PlayListBean bean;
	
	SelectCallback(final PlayListsWorker owner, final PlayListBean bean) {
		
		this.owner = owner;
		this.bean = bean;
	}
	
	@Override
	public void handle(Object ... args) {
		
		owner.callback.onPlayListSelected(bean);
	}
}

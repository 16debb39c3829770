package com.vp.playback;

import com.torvazo.common.b.EventHandler;
import com.vp.beans.PlayListBean;

/**
 * Carries one loaded playlist to the worker's listener when handled.
 */
class PlayListLoadedCallback implements EventHandler {

	final PlayListsWorker owner;
	
	private final PlayListBean bean;
	
	PlayListLoadedCallback(final PlayListsWorker owner, final PlayListBean bean) {
		
		this.owner = owner;
		this.bean = bean;
	}
	
	@Override
	public void handle(Object ... args) {
		
		owner.callback.onPlayListLoaded(bean);
	}
}

/*
 * Carries one media bean to the MediaLoadThread's listener. The thread posts one per item, after
 * loading durations for local items.
 */
package com.vp.playback;

import com.torvazo.common.b.EventHandler;
import com.vp.beans.PlayMediaBean;

class MediaLoadedCallback implements EventHandler {

	final MediaLoadThread owner;
	
	private final PlayMediaBean bean;
	
	MediaLoadedCallback(final MediaLoadThread owner, final PlayMediaBean bean) {
		
		this.owner = owner;
		this.bean = bean;
	}
	
	@Override
	public void handle(Object ... args) {
		
		owner.listener.onMediaLoaded(bean);
	}
}

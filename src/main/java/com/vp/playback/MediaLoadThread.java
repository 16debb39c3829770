package com.vp.playback;

import com.vp.beans.PlayMediaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one playlist's items in the background and reports each item through the queue's handler.
 */
class MediaLoadThread extends Thread {

	final PlayQueue manager;
	final MediaListener listener;
	
	private final int listId;
	
	public MediaLoadThread(final PlayQueue manager, final int listId, final MediaListener listener) {
		
		super();
		
		this.manager = manager;
		this.listId = listId;
		this.listener = listener;
	}
	
	@Override
	public void run() {
		
		// The starter raised the shared flag before starting this load; it is always lowered in finally.
		try {
			// a copy, since the UI thread may change the in-memory queue meanwhile
			final List list = new ArrayList(manager.getMediaList(listId));
			
			// Sent only after the list is fetched; if that fetch throws, listeners get a finish
			// with no start.
			manager.handler.obtainMessage(1, new LoadStartedCallback(this)).sendToTarget();
			
			for (PlayMediaBean bean : (List<PlayMediaBean>) list) {
				
				// A pending request stops the load early, but the finish message is still sent.
				if (PlayQueue.pendingRequests.isEnabled()) {
					break;
				}
				
				// Only local media get their duration loaded.
				if (bean.getMediaType().isLocal()) {
					manager.loadDuration(bean);
				}
				
				manager.handler.obtainMessage(1, new MediaLoadedCallback(this, bean)).sendToTarget();
			}
		}
		finally {
			
			manager.handler.obtainMessage(1, new LoadFinishedCallback(this)).sendToTarget();
			
			PlayQueue.loadingFlag.setEnabled(false);
		}
	}
}

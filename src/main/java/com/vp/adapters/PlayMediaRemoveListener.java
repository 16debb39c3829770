/*
 * Remove-button click handler for a queue row. It keeps the adapter and entry bound when the row
 * was built and passes that entry to the adapter listener's onRemove.
 */
package com.vp.adapters;

import android.view.View;

import com.vp.beans.PlayMediaBean;

class PlayMediaRemoveListener implements View.OnClickListener {

	final PlayMediaAdapter adapter;
	private final PlayMediaBean media;
	
	PlayMediaRemoveListener(PlayMediaAdapter adapter, PlayMediaBean media) {
		this.adapter = adapter;
		this.media = media;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onRemove(media);
	}
}

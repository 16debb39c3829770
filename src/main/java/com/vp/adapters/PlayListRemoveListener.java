/*
 * Remove-button click handler. It keeps the adapter and playlist bound when the row was built and
 * passes that playlist to the adapter listener's onRemove.
 */
package com.vp.adapters;

import android.view.View;

import com.vp.beans.PlayListBean;

class PlayListRemoveListener implements View.OnClickListener {

	final PlayListAdapter adapter;
	private final PlayListBean playList;
	
	PlayListRemoveListener(PlayListAdapter adapter, PlayListBean playList) {
		this.adapter = adapter;
		this.playList = playList;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onRemove(playList);
	}
}

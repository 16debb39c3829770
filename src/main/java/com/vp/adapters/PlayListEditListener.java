/*
 * Edit-button click handler. It keeps the adapter and playlist bound when the row was built and
 * passes that playlist to the adapter listener's onEdit.
 */
package com.vp.adapters;

import android.view.View;

import com.vp.beans.PlayListBean;

class PlayListEditListener implements View.OnClickListener {

	final PlayListAdapter adapter;
	private final PlayListBean playList;
	
	PlayListEditListener(PlayListAdapter adapter, PlayListBean playList) {
		this.adapter = adapter;
		this.playList = playList;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onEdit(playList);
	}
}

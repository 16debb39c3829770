/*
 * Row click handler. It toggles the bound item in the adapter's selection first and then notifies
 * the listener, so the listener already sees the updated selection.
 */
package com.vp.adapters;

import android.view.View;

import com.vp.beans.LocalMediaBean;

class LocalMediaClickListener implements View.OnClickListener {

	final LocalMediaAdapter adapter;
	private final LocalMediaBean media;
	
	LocalMediaClickListener(LocalMediaAdapter adapter, LocalMediaBean media) {
		this.adapter = adapter;
		this.media = media;
	}
	
	@Override
	public void onClick(View v) {
		adapter.toggleSelection(media);
		adapter.listener.onSelect(media);
	}
}

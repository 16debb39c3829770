/*
 * Click handler for a history row's remove button. It keeps the adapter and the entry bound when
 * the row was built and passes that entry to the adapter listener's onRemove.
 */
package com.vp.adapters;

import android.view.View;

import com.vp.beans.HistMediaBean;

class HistRemoveListener implements View.OnClickListener {

	final HistMediaAdapter adapter;
	private final HistMediaBean bean;
	
	HistRemoveListener(HistMediaAdapter adapter, HistMediaBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onRemove(bean);
	}
}

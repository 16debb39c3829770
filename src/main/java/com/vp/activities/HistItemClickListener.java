package com.vp.activities;

import android.view.View;
import android.widget.AdapterView;

import com.vp.beans.HistMediaBean;

class HistItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final HistListActivity activity;

	HistItemClickListener(HistListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// play popup with history item and finish list
		HistMediaBean mediaBean = (HistMediaBean) parent.getItemAtPosition(position);
		// The media is queued in every case and plays here only when the list was opened from the
		// popup (else when fullscreen resumes); the list always closes.
		activity.popupController.setLinkMedia(mediaBean.getPath());
		if (activity.fromPopup) {
			activity.popupController.playPending();
		}
		activity.finish();
	}
}

package com.vp.activities;

import android.view.View;

import com.torvazo.common.AppUtils;

/**
 * The OK button listener.
 */
class MediaLinkOkListener implements View.OnClickListener {

	/** The activity. */
	final MediaLinkActivity activity;
	
	/**
	 * Instantiates a new media link OK listener.
	 * 
	 * @param activity
	 *            The activity
	 */
	MediaLinkOkListener(MediaLinkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String link = activity.linkEdit.getText().toString();
		// A blank link is ignored and the activity stays open.
		if (!AppUtils.isBlank(link)) {
			activity.updatePlayButton(false);
			activity.popupController.setLinkMedia(link);
			// Playback starts only when opened from the popup; otherwise the link is just stored.
			if (activity.fromPopup)
				activity.popupController.playPending();
			activity.finish();
		}
	}
}

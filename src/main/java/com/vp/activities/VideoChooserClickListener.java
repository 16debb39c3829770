/*
 * Switches the media chooser to the local video list on click, but only while its video label is
 * enabled.
 */
package com.vp.activities;

import android.view.View;

import com.vp.enums.MediaType;

class VideoChooserClickListener implements android.view.View.OnClickListener {
	final MediaChooserActivity activity;

	VideoChooserClickListener(MediaChooserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// show local videos
		if (activity.videoFileText.isEnabled()) {
			activity.showMediaType(MediaType.VIDEO_LOCAL);
		}
	}
}

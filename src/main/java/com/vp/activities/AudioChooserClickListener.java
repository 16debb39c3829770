/*
 * Switches the media chooser to the local audio list on click, but only while its audio label is
 * enabled.
 */
package com.vp.activities;

import android.view.View;

import com.vp.enums.MediaType;

class AudioChooserClickListener implements android.view.View.OnClickListener {
	final MediaChooserActivity activity;

	AudioChooserClickListener(MediaChooserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// show local audio
		if (activity.audioFileText.isEnabled()) {
			activity.showMediaType(MediaType.AUDIO_LOCAL);
		}
	}
}

package com.vp.activities;

import android.view.View;

/**
 * The done button listener.
 */
class MediaChooserDoneListener implements View.OnClickListener {

	/** The activity. */
	final MediaChooserActivity activity;
	
	/**
	 * Instantiates a new media chooser done listener.
	 * 
	 * @param activity
	 *            The activity
	 */
	MediaChooserDoneListener(MediaChooserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Disabling the button on the first tap turns repeated taps into no-ops. mediaPicked is
		// set before finish() is called.
		if (activity.acceptButton.isEnabled()) {
			activity.acceptButton.setEnabled(false);
			activity.mediaPicked = true;
			activity.finish();
		}
	}
}

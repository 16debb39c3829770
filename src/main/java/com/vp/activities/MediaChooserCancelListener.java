package com.vp.activities;

import android.view.View;

/**
 * The cancel button listener.
 */
class MediaChooserCancelListener implements View.OnClickListener {

	/** The activity. */
	final MediaChooserActivity activity;
	
	/**
	 * Instantiates a new media chooser cancel listener.
	 * 
	 * @param activity
	 *            The activity
	 */
	MediaChooserCancelListener(MediaChooserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Disabling the button on the first tap turns repeated taps into no-ops. mediaPicked is
		// cleared before finish() is called.
		if (activity.cancelButton.isEnabled()) {
			activity.cancelButton.setEnabled(false);
			activity.mediaPicked = false;
			activity.finish();
		}
	}
}

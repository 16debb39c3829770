/*
 * Opens MediaChooserActivity for PlayMediaActivity, but only while the add-item label is enabled.
 * The label is disabled first so that repeat taps don't start a second chooser.
 */
package com.vp.activities;

import android.content.Intent;
import android.view.View;

class OpenChooserClickListener implements android.view.View.OnClickListener {
	final PlayMediaActivity activity;

	OpenChooserClickListener(PlayMediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// video/audio open file
		if (activity.addItemText.isEnabled()) {
			activity.updateAddItemButton(false);
			Intent chooserIntent = new Intent(activity, com.vp.activities.MediaChooserActivity.class);
			// Asks for multi-select, and the result returns to PlayMediaActivity under request
			// code 1.
			chooserIntent.putExtra("chooser-multi-select", true);
			activity.startActivityForResult(chooserIntent, 1);
		}
	}
}

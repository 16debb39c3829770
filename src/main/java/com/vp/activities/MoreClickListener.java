/*
 * Click listener that reads popupController and moreView from the FullscreenActivity it holds, so
 * both must be set before the first click.
 */
package com.vp.activities;

import android.view.View;

class MoreClickListener implements android.view.View.OnClickListener {
	final FullscreenActivity activity;

	MoreClickListener(FullscreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Opens the drop-down menu (id 50) under moreView.
		activity.popupController.showDropDown(50, activity.moreView);
	}
}

package com.vp.activities;

import android.view.View;

class SkipClickListener implements android.view.View.OnClickListener {
	final FullscreenActivity activity;

	SkipClickListener(FullscreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Opens the drop-down menu (id 50) under moreView.
		activity.popupController.showDropDown(50, activity.moreView);
	}
}

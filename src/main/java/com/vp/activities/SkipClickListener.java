package com.vp.activities;

import android.view.View;

class SkipClickListener implements android.view.View.OnClickListener {
	final FullscreenActivity activity;

	SkipClickListener(FullscreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Passes the fixed value 50 together with moreView to skip.
		activity.popupService.skip(50, activity.moreView);
	}
}

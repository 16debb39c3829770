package com.vp.comps;

import android.view.View;

class ScreenModeClickListener implements View.OnClickListener {

	final VideoController player;

	ScreenModeClickListener(VideoController player) {
		this.player = player;
	}

	@Override
	public void onClick(View v) {

		// Cycles the screen mode, then calls hideDelayed.
		player.applyScreenMode(true);
		player.hideDelayed();
	}
}

package com.vp.comps;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final VideoController player;

	CloseClickListener(VideoController player) {
		this.player = player;
	}

	@Override
	public void onClick(View v) {
		// Only calls toggleFullscreen; unlike the other controls, hideDelayed is not called.
		player.toggleFullscreen();
	}
}

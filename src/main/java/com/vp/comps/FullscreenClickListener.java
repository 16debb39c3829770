package com.vp.comps;

import android.view.View;

class FullscreenClickListener implements View.OnClickListener {

	final VideoController player;

	FullscreenClickListener(VideoController player) {
		this.player = player;
	}

	@Override
	public void onClick(View v) {
		// Only calls toggleFullscreen; unlike the other controls, hideDelayed is not called.
		player.toggleFullscreen();
	}
}

package com.vp.comps;

import android.view.View;

class TertiaryActionClickListener implements View.OnClickListener {

	final VideoController player;

	TertiaryActionClickListener(VideoController player) {
		this.player = player;
	}

	@Override
	public void onClick(View v) {

		// Toggles the volume, then calls hideDelayed.
		player.toggleVolume();
		player.hideDelayed();
	}
}

package com.vp.comps;

import android.view.View;

class ShowControlsClickListener implements View.OnClickListener {

	final VideoController player;

	ShowControlsClickListener(VideoController player) {
		this.player = player;
	}

	@Override
	public void onClick(View v) {

		// Shows the controls, then calls hideDelayed.
		player.show(true);
		player.hideDelayed();
	}
}

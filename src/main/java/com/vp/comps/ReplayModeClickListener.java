/*
 * Handles the replay control: cycles the replay mode, then calls hideDelayed on the player.
 */
package com.vp.comps;

import android.view.View;

class ReplayModeClickListener implements View.OnClickListener {

	final VideoController player;

	ReplayModeClickListener(VideoController player) {
		this.player = player;
	}

	@Override
	public void onClick(View v) {

		player.cycleReplayMode();
		player.hideDelayed();
	}
}

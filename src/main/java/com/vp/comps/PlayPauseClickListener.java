/*
 * Handles the play/pause control: toggles playback, then calls hideDelayed on the player.
 */
package com.vp.comps;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {

	final VideoController player;

	PlayPauseClickListener(VideoController player) {
		this.player = player;
	}

	@Override
	public void onClick(View v) {

		player.togglePlayPause();
		player.hideDelayed();
	}
}

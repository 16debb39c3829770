/*
 * Handles the previous control: plays the previous item, then calls hideDelayed on the player.
 */
package com.vp.comps;

import android.view.View;

class PreviousClickListener implements View.OnClickListener {

	final VideoController player;

	PreviousClickListener(VideoController player) {
		this.player = player;
	}

	@Override
	public void onClick(View v) {

		player.playPrevious();
		player.hideDelayed();
	}
}

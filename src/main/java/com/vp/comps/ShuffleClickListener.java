/*
 * Click listener for the shuffle control; it forwards every click to the VideoController it was
 * built with.
 */
package com.vp.comps;

import android.view.View;

class ShuffleClickListener implements View.OnClickListener {

	final VideoController player;

	ShuffleClickListener(VideoController player) {
		this.player = player;
	}

	@Override
	public void onClick(View v) {

		// Toggles shuffle, then calls hideDelayed.
		player.toggleShuffle();
		player.hideDelayed();
	}
}

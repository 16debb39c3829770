/*
 * Handles the next control: plays the next item, then calls hideDelayed on the player.
 */
package com.vp.comps;

import android.view.View;

class NextClickListener implements View.OnClickListener {

	final VideoController player;

	NextClickListener(VideoController player) {
		this.player = player;
	}

	@Override
	public void onClick(View v) {

		player.playNext();
		player.hideDelayed();
	}
}

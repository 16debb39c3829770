/*
 * Routes clicks to the shared VideoController, whose volume and hide methods do all the work.
 */
package com.vp.comps;

import android.view.View;

class VolumeClickListener implements View.OnClickListener {

	final VideoController player;

	VolumeClickListener(VideoController player) {
		this.player = player;
	}

	@Override
	public void onClick(View v) {

		// Toggles the volume, then calls hideDelayed.
		player.toggleVolume();
		player.hideDelayed();
	}
}

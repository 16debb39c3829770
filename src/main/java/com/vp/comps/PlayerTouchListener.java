/*
 * On each touch-down over the player, hides the controls if they are shown and otherwise calls
 * hideDelayed. Other actions are ignored.
 */
package com.vp.comps;

import android.view.MotionEvent;
import android.view.View;

class PlayerTouchListener implements View.OnTouchListener {

	final VideoController player;

	PlayerTouchListener(VideoController player) {
		this.player = player;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			// toggle controls when touching the player
			if (player.controllerShown)
				player.hide();
			else
				player.hideDelayed();
		}

		// Returning false leaves the event unconsumed, so the touched view still handles it.
		return false;
	}
}

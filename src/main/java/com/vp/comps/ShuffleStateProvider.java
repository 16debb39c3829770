/*
 * Turns the controller's shuffle flag into an index, read again from the shared controller on each
 * call.
 */
package com.vp.comps;

import com.vp.media.IndexProvider;

class ShuffleStateProvider implements IndexProvider {

	final VideoController player;

	ShuffleStateProvider(VideoController player) {
		this.player = player;
	}

	@Override
	public int getIndex() {
		// Index 0 while shuffleOn, otherwise 1.
		return player.shuffleOn ? 0 : 1;
	}
}

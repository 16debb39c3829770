/*
 * Maps whether the player is playing to an index, checked afresh on every getIndex call.
 */
package com.vp.comps;

import com.vp.media.IndexProvider;

class PlayStateProvider implements IndexProvider {

	final VideoController player;

	PlayStateProvider(VideoController player) {
		this.player = player;
	}

	@Override
	public int getIndex() {
		// Index 0 while playing, otherwise 1.
		return player.isPlaying() ? 0 : 1;
	}
}

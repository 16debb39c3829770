/*
 * Maps the player's fullscreen state to an index, reading player.controls afresh on every getIndex
 * call.
 */
package com.vp.comps;

import com.vp.media.IndexProvider;

class FullscreenStateProvider implements IndexProvider {

	final VideoController player;

	FullscreenStateProvider(VideoController player) {
		this.player = player;
	}

	@Override
	public int getIndex() {
		// Index 0 in fullscreen, otherwise 1.
		return player.controls.isFullscreen() ? 0 : 1;
	}
}

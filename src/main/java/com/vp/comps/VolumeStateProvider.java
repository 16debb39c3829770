/*
 * Turns the controller's volume flag into an index, read again from the shared controller on each
 * call.
 */
package com.vp.comps;

import com.vp.media.IndexProvider;

class VolumeStateProvider implements IndexProvider {

	final VideoController player;

	VolumeStateProvider(VideoController player) {
		this.player = player;
	}

	@Override
	public int getIndex() {
		// Index 0 while volumeOn, otherwise 1.
		return player.volumeOn ? 0 : 1;
	}
}

package com.vp.comps;

import com.vp.media.IndexProvider;

class ShowProvider implements IndexProvider {

	final VideoController player;

	ShowProvider(VideoController player) {
		this.player = player;
	}

	@Override
	public int getIndex() {
		// Index 0 while volumeOn, otherwise 1.
		return player.volumeOn ? 0 : 1;
	}
}

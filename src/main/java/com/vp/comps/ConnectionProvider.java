package com.vp.comps;

import com.vp.media.IndexProvider;

class ConnectionProvider implements IndexProvider {

	final VideoController player;

	ConnectionProvider(VideoController player) {
		this.player = player;
	}

	@Override
	public int getIndex() {
		// Index 0 once the playlist reports ready, otherwise 1.
		return player.controls.isReady() ? 0 : 1;
	}
}

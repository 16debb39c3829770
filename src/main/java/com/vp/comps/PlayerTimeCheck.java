/*
 * A SizeFilter that ignores the size and accepts exactly when the player has video.
 */
package com.vp.comps;

import com.torvazo.common.b.SizeFilter;

class PlayerTimeCheck implements SizeFilter {

	final VideoController player;

	PlayerTimeCheck(VideoController player) {
		this.player = player;
	}

	@Override
	public boolean accepts(long size) {
		return player.hasVideo();
	}
}

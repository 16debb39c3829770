/*
 * An IndexProvider that maps the player's replay mode to an index: ALL is 0, ONE is 1 and NONE is
 * 2. Any other value throws IllegalStateException.
 */
package com.vp.comps;

import com.vp.media.IndexProvider;

class ReplayModeProvider implements IndexProvider {

	final VideoController player;

	ReplayModeProvider(VideoController player) {
		this.player = player;
	}

	@Override
	public int getIndex() {

		// A null replayMode throws NullPointerException at this switch.
		switch (player.replayMode) {

			case NONE:
				return 2;

			case ALL:
				return 0;

			case ONE:
				return 1;

			default:
				throw new IllegalStateException(
					"Unk. replay mode: " + player.replayMode
				);
		}
	}
}

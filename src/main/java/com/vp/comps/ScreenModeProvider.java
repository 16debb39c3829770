/*
 * An IndexProvider that maps the player's screen mode to an index: FULL is 0, ORIGIN 1, WIDTH 2
 * and HEIGHT 3. Any other value throws IllegalStateException.
 */
package com.vp.comps;

import com.vp.media.IndexProvider;

class ScreenModeProvider implements IndexProvider {

	final VideoController player;

	ScreenModeProvider(VideoController player) {
		this.player = player;
	}

	@Override
	public int getIndex() {

		// A null screenMode throws NullPointerException at this switch.
		switch (player.screenMode) {

			case ORIGIN:
				return 1;

			case WIDTH:
				return 2;

			case HEIGHT:
				return 3;

			case FULL:
				return 0;

			default:
				throw new IllegalStateException(
					"Unk. screen mode: " + player.screenMode
				);
		}
	}
}

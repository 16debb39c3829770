/*
 * An EventHandler that ignores its arguments and sends empty message 6 to the player's handler.
 */
package com.vp.comps;

import com.torvazo.common.b.EventHandler;

class PlayerCallback implements EventHandler {

	final VideoController player;

	PlayerCallback(VideoController player) {
		this.player = player;
	}

	@Override
	public void handle(Object... extra) {
		player.handler.sendEmptyMessage(6);
	}
}

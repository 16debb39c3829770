/*
 * Hands each block of mask bytes from playback to the player's layerView through setMaskData.
 */
package com.vp.comps;

import com.vp.playback.DataCallback;

class PlayerMaskDataListener implements DataCallback {

	final VideoController player;

	PlayerMaskDataListener(VideoController player) {
		this.player = player;
	}

	@Override
	public void onData(byte[] data) {
		player.layerView.setMaskData(data);
	}
}

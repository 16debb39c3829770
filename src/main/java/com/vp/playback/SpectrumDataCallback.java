/*
 * Delivers one spectrum byte array from AudioVisualizer to its DataCallback. It is posted through
 * the visualizer's UiHandler only when that callback is set.
 */
package com.vp.playback;

import com.torvazo.common.b.EventHandler;

class SpectrumDataCallback implements EventHandler {

	final AudioVisualizer owner;
	
	private final byte[] data;

	SpectrumDataCallback(final AudioVisualizer owner, final byte[] data) {
		
		this.owner = owner;
		this.data = data;
	}
	
	@Override
	public void handle(Object ... args) {

		owner.callback.onData(data);
	}
}

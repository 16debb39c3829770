/*
 * When run, sets FullscreenActivity's backPressCount back to 0.
 */
package com.vp.activities;

class ResetCounterRunnable implements Runnable {
	final FullscreenActivity activity;

	ResetCounterRunnable(FullscreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.backPressCount = 0;
	}
}

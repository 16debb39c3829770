/*
 * Runs on its own thread and holds the starter's lock, so starters from one FrameTaskStarter wait
 * their turn. The list is passed to the task as given.
 */
package com.vp.playback;

import java.util.List;

/**
 * Same wait as FrameExtractStarter, then saves screenshots for the whole list.
 */
class ScreenshotSaveStarter implements Runnable {

	final FrameTaskStarter owner;

	private final ScreenshotListener callback;

	private final List list;

	ScreenshotSaveStarter(final FrameTaskStarter owner, final List list, final ScreenshotListener callback) {

		this.owner = owner;
		this.list = list;
		this.callback = callback;
	}

	@Override
	public void run() {

		synchronized (owner) {

			FrameTaskStarter.cancelGate.setEnabled(true);

			while (FrameTaskStarter.busyGate.isEnabled()) {
				try {
					// Interrupts are swallowed, so only a cleared busyGate ends this wait.
					Thread.sleep(75);
				} catch (InterruptedException ex) {
				}
			}

			// Lowering cancel before the start means the new task begins with the flag down.
			FrameTaskStarter.cancelGate.setEnabled(false);

			new ScreenshotSaveTask(owner, list, callback).start();
		}
	}
}

/*
 * Started on a fresh thread by FrameTaskStarter. While holding the starter's lock, it raises the
 * shared cancel flag, polls until the busy flag drops, lowers cancel and starts a
 * FrameExtractTask.
 */
package com.vp.playback;

class FrameExtractStarter implements Runnable {

	final FrameTaskStarter owner;
	
	private final FrameCaptureListener listener;
	
	FrameExtractStarter(final FrameTaskStarter owner, final FrameCaptureListener listener) {
		
		this.owner = owner;
		this.listener = listener;
	}
	
	@Override
	public void run() {
		
		synchronized (owner) {

			FrameTaskStarter.cancelGate.setEnabled(true);

			while (FrameTaskStarter.busyGate.isEnabled()) {
				try {
					// Interrupts are swallowed, so the wait ends only when busyGate clears.
					Thread.sleep(75);
				} catch (InterruptedException ex) {
				}
			}

			FrameTaskStarter.cancelGate.setEnabled(false);

			new FrameExtractTask(owner, listener).start();
		}
	}
}

package com.vp.playback;

class PlaybackStartTask implements Runnable {

	final PlaybackStarter owner;
	
	private final FrameCaptureListener listener;
	
	PlaybackStartTask(final PlaybackStarter owner, final FrameCaptureListener listener) {
		
		this.owner = owner;
		this.listener = listener;
	}
	
	@Override
	public void run() {
		
		// Locking the starter keeps one start at a time for each instance.
		synchronized (owner) {

			PlaybackStarter.cancelGate.setEnabled(true);

			// Polls every 75 ms until the busy flag clears; interrupts are ignored and the wait
			// goes on.
			while (PlaybackStarter.busyGate.isEnabled()) {
				try {
					Thread.sleep(75);
				} catch (InterruptedException ex) {
				}
			}

			// The start flag is lowered before the new task runs.
			PlaybackStarter.cancelGate.setEnabled(false);

			new FrameExtractTask(owner, listener).start();
		}
	}
}

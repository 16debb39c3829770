package com.vp.comps;

class LoadingStarter implements Runnable {

	final LoadingImageView view;

	LoadingStarter(LoadingImageView view) {

		this.view = view;
	}

	/**
	 * Asks a running ticker to stop and polls every 75 ms until it clears loading before starting
	 * a new one.
	 */
	public void run() {

		if (view.loading) {

			view.stopRequested = true;

			while (view.loading)
				try {
					Thread.sleep(75);
				} catch (InterruptedException e) {
					// do nothing
				}
		}

		view.stopRequested = false;
		new FrameTicker(view).start();
	}
}

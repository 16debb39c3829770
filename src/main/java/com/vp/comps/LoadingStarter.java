package com.vp.comps;

import android.view.View;

class LoadingStarter implements Runnable {

	final LoadingImageView view;

	LoadingStarter(LoadingImageView view) {

		this.view = view;
	}

	/**
	 * Asks a running ticker to stop and polls every 75 ms until it clears loading before starting
	 * a new one. Starters run one at a time, and a window hidden meanwhile gets a ticker that stops
	 * at once.
	 */
	public void run() {

		synchronized (view) {
			if (view.loading) {

				view.stopRequested = true;

				while (view.loading)
					try {
						Thread.sleep(75);
					} catch (InterruptedException e) {
						// do nothing
					}
			}

			view.stopRequested = view.getWindowVisibility() != View.VISIBLE;
			view.loading = true;
			new FrameTicker(view).start();
		}
	}
}

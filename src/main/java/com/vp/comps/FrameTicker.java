/*
 * A thread that posts a message to the view's handler about every 100 ms until stopRequested is
 * set.
 */
package com.vp.comps;

class FrameTicker extends Thread {

	final LoadingImageView view;

	FrameTicker(LoadingImageView view) {

		super();
		this.view = view;
	}

	public void run() {

		view.loading = true;
		try {

			while (!view.stopRequested) {

				view.handler.obtainMessage().sendToTarget();
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
				}
			}

		} finally {
			// Cleared in finally, so a starter waiting on loading sees this ticker end however run
			// exits.
			view.loading = false;
		}
	}
}

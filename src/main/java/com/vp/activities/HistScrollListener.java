/*
 * Pauses HistListActivity's image loader while the history list is dragged or flung, and resumes
 * it once the list settles.
 */
package com.vp.activities;

import android.widget.AbsListView;

class HistScrollListener implements AbsListView.OnScrollListener {
	final HistListActivity activity;

	HistScrollListener(HistListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int first, int count, int total) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		// pause loading images while scrolling, resume afterwards
		switch (state) {
			// Both moving states pause loading.
			case SCROLL_STATE_FLING:
			case SCROLL_STATE_TOUCH_SCROLL:
				activity.imageLoader.setPaused(true);
				break;
			default:
				activity.imageLoader.setPaused(false);
				// Redraws the rows after resuming, so the visible ones bind again while the loader
				// is running.
				activity.historyAdapter.notifyDataSetChanged();
				break;
		}
	}
}

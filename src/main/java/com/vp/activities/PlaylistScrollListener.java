/*
 * Pauses PlayMediaActivity's thumbnail loader while the playlist is dragged or flung, and resumes
 * it once the list settles.
 */
package com.vp.activities;

import android.widget.AbsListView;

class PlaylistScrollListener implements android.widget.AbsListView.OnScrollListener {
	final PlayMediaActivity activity;

	PlaylistScrollListener(PlayMediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int first, int count, int total) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		switch (state) {
			case SCROLL_STATE_FLING:
			case SCROLL_STATE_TOUCH_SCROLL:
				activity.thumbnailLoader.setPaused(true);
				break;
			default:
				activity.thumbnailLoader.setPaused(false);
				// Redraws the rows after resuming, so the visible ones bind again with the loader
				// running.
				activity.mediaAdapter.notifyDataSetChanged();
				break;
		}
	}
}

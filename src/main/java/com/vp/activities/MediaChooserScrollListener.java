package com.vp.activities;

import android.widget.AbsListView;

/**
 * The list scroll listener.
 */
class MediaChooserScrollListener implements AbsListView.OnScrollListener {

	/** The activity. */
	final MediaChooserActivity activity;
	
	/**
	 * Instantiates a new media chooser scroll listener.
	 * 
	 * @param activity
	 *            The activity
	 */
	MediaChooserScrollListener(MediaChooserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// not used
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loading pauses while the list is dragged or flung. Any other state, idle included,
		// resumes it, and the adapter refresh then rebinds the rows shown while paused.
		if (scrollState == SCROLL_STATE_FLING
				|| scrollState == SCROLL_STATE_TOUCH_SCROLL)
			activity.thumbnailLoader.setPaused(true);
		else {
			activity.thumbnailLoader.setPaused(false);
			activity.mediaAdapter.notifyDataSetChanged();
		}
	}
}

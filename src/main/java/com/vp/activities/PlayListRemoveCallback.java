package com.vp.activities;

import com.torvazo.common.b.EventHandler;
import com.vp.beans.PlayListBean;

/**
 * The remove button callback.
 */
class PlayListRemoveCallback implements EventHandler {

	/** The activity. */
	final PlayListActivity activity;
	
	/** The list item to remove. */
	private final PlayListBean item;
	
	/**
	 * Instantiates a new play list remove callback.
	 * 
	 * @param activity
	 *            The activity
	 * @param item
	 *            The list item to remove
	 */
	PlayListRemoveCallback(PlayListActivity activity, PlayListBean item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void handle(Object... args) {
		// The list leaves both the shown list and the store.
		activity.playLists.remove(item);
		activity.playListStore.deletePlayList(item.getId());
		// Compared against the store's selected id after the removal.
		boolean selected = item.getId() == activity.playListStore
				.getCurrentListId();
		// the removed list was the selected one: fall back to the first list
		if (selected) {
			// Relies on at least one list remaining in playLists.
			((PlayListBean) activity.playLists.get(0)).setSelected(true);
			activity.playListStore.setCurrentListId(-1);
		}
		activity.playListAdapter.notifyDataSetChanged();
		// Loading runs after the adapter refresh, and only when the selection changed.
		if (selected)
			activity.popupController.updatePlayList(null,
					null, true);
		// Clears the flag so another removal can start.
		activity.deleting = false;
	}
}

package com.vp.activities;

import com.torvazo.common.AppUtils;
import com.torvazo.common.b.EventHandler;
import com.torvazo.videopopup.R;
import com.vp.beans.PlayListBean;

/**
 * The playlist name callback.
 */
class PlayListNameCallback implements EventHandler {

	/** The owner. */
	final AddPlayListClickListener owner;
	
	/**
	 * Instantiates a new play list name callback.
	 * 
	 * @param owner
	 *            The owner
	 */
	PlayListNameCallback(AddPlayListClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void handle(Object... args) {
		// The first argument is the entered name.
		String name = (String) args[0];
		// Blank names are ignored and duplicate names only show a toast. A new list is stored
		// first, so it has an id before it is shown. The add button is enabled again either way.
		if (!AppUtils.isBlank(name))
			if (owner.activity.playListStore.hasPlayList(name))
				AppUtils.showLongToast(owner.activity, owner.activity
						.getString(R.string.already_exists_list_name));
			else {
				PlayListBean playList = owner.activity.playListStore.createPlayList(name);
				owner.activity.onPlayListLoaded(playList);
			}
		owner.activity.updateAddButton(true);
	}
}

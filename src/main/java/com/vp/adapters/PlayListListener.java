package com.vp.adapters;

import com.vp.beans.PlayListBean;

/**
 * Receives select, edit and remove actions from playlist rows.
 */
public interface PlayListListener {

	void onSelect(PlayListBean playList);
	void onEdit(PlayListBean playList);
	void onRemove(PlayListBean playList);
}

/*
 * Callbacks for playlist rows: choose, edit or remove a playlist.
 */
package com.vp.adapters;

import com.vp.beans.PlayListBean;

public interface PlayListActionListener {

	void onSelect(PlayListBean playList);
	void onEdit(PlayListBean playList);
	void onRemove(PlayListBean playList);
}

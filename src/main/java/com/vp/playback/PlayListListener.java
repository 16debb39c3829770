package com.vp.playback;

import com.vp.beans.PlayListBean;

/**
 * Receives the outcome of the playlist picker: dismissed, cleared or a list chosen.
 */
public interface PlayListListener {

	public void onDismiss();
	
	public void onClear();
	
	public void onPlayListSelected(PlayListBean playList);
}

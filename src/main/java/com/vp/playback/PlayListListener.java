package com.vp.playback;

import com.vp.beans.PlayListBean;

/**
 * Receives a background load of the stored playlists: cleared, each list loaded, load finished.
 */
public interface PlayListListener {

	public void onLoadFinished();
	
	public void onClear();
	
	public void onPlayListLoaded(PlayListBean playList);
}

/*
 * Receives a background media load: started, each item loaded, then finished.
 */
package com.vp.playback;

import com.vp.beans.PlayMediaBean;

public interface MediaListener {

	public void onLoadFinished();
	
	public void onLoadStarted();
	
	public void onMediaLoaded(PlayMediaBean media);
}

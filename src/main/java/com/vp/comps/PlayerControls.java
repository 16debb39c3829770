package com.vp.comps;

import com.vp.beans.PlayMediaBean;
import com.vp.enums.ReplayMode;
import com.vp.enums.ScreenMode;

import java.util.List;

/**
 * Player operations: playlist position, replay and screen modes, media playback, enabled controls,
 * mute, readiness and shuffle state.
 */
public interface PlayerControls {

	/**
	 * sets the playing position in the playlist
	 * 
	 * @param index index in the playlist
	 */
	public void setPosition(int index);

	/**
	 * sets the replay mode
	 * 
	 * @param replayMode replay mode
	 */
	public void setReplayMode(ReplayMode replayMode);

	/**
	 * sets the screen mode
	 * 
	 * @param screenMode screen mode
	 */
	public void setScreenMode(ScreenMode screenMode);

	/**
	 * plays a play media bean in the player
	 * 
	 * @param pl mediafile
	 * @param pos starting position
	 */
	public void playMedia(PlayMediaBean pl, int pos);

	/**
	 * sets if the controls are enabled or not
	 * 
	 * @param e enabled
	 */
	public void setControlsEnabled(boolean e);

	/**
	 * sets the player as muted in the internal values
	 * 
	 * @param b true to mark the player as muted
	 */
	public void setMuted(boolean b);

	/**
	 * indicates if the player is in a ready state
	 * 
	 * @return ready state
	 */
	public boolean isReady();

	/**
	 * retrieves the current playlist being managed by this player
	 */
	public List getPlaylist();

	/**
	 * keeps the shuffle state
	 * 
	 * @param b true to keep shuffle on, false to keep it off
	 */
	public void setShuffle(boolean b);
}

package com.vp.comps;

import com.vp.beans.PlayMediaBean;
import com.vp.enums.ReplayMode;
import com.vp.enums.ScreenMode;

import java.util.List;

/**
 * Player operations: error messages, replay and screen modes, media playback, the switch to and
 * from fullscreen, volume, fullscreen and shuffle state.
 */
public interface PlayerControls {

	/**
	 * shows an error message
	 * 
	 * @param messageId string resource id of the message
	 */
	public void showError(int messageId);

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
	 * @param media mediafile
	 * @param index index in the playlist
	 */
	public void playMedia(PlayMediaBean media, int index);

	/**
	 * switches the player between the popup and the fullscreen screen
	 * 
	 * @param reinstate true to carry the current playback over without a media path
	 */
	public void toggleFullscreen(boolean reinstate);

	/**
	 * keeps the volume state in the internal values
	 * 
	 * @param volumeOn true when the volume is on, false when muted
	 */
	public void setVolumeState(boolean volumeOn);

	/**
	 * indicates if the player is shown full screen
	 * 
	 * @return true in the fullscreen screen, false in the popup
	 */
	public boolean isFullscreen();

	/**
	 * retrieves the current playlist being managed by this player
	 */
	public List getPlaylist();

	/**
	 * keeps the shuffle state
	 * 
	 * @param shuffle true to keep shuffle on, false to keep it off
	 */
	public void setShuffle(boolean shuffle);
}

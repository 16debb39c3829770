package com.vp.enums;

/**
 * The setting key.
 */
public enum SettingKey {

	/**
	 * Codes run from 0 to 10, one per key. Unlike the other enums, this one has no fromCode
	 * lookup.
	 */
	VERIFIED_DEVICE(0), /** The popup state key. */
	POPUP_STATE(1), /** The hand state key. */
	HAND_STATE(2), /** The popup size key. */
	POPUP_SIZE(3), /** The volume state key. */
	VOL_STATE(4), /** The screen mode key. */
	SCREEN_MODE(5), /** The replay mode key. */
	REPLAY_MODE(6), /** The shuffle key. */
	SHUFFLE(7), /** The play position key. */
	PLAY_POSITION(8), /** The selected playlist id key. */
	SELECTED_PLAY_LIST(9), /** The selected media type key. */
	SELECTED_MEDIA_TYPE(10);

	/** The numeric key. */
	public int code;

	/**
	 * Instantiates a new setting key.
	 * 
	 * @param code
	 *            The key code
	 */
	private SettingKey(int code) {
		this.code = code;
	}
}

package com.vp.enums;

/**
 * The media type.
 */
public enum MediaType {

	/** The local video type. */
	VIDEO_LOCAL(1), /** The external video type. */
	VIDEO_EXTERNAL(2), /** The channel video type. */
	VIDEO_CHANNEL(3), /** The local audio type. */
	AUDIO_LOCAL(4), /** The external audio type. */
	AUDIO_EXTERNAL(5), /** The channel audio type. */
	AUDIO_CHANNEL(6), /** The local unknown type. */
	UNKNOWN_LOCAL(7), /** The external unknown type. */
	UNKNOWN_EXTERNAL(8), /** The channel unknown type. */
	UNKNOWN_CHANNEL(9);

	/** The numeric type. */
	public int code;

	/**
	 * Instantiates a new media type.
	 * 
	 * @param code
	 *            The type code
	 */
	private MediaType(int code) {
		this.code = code;
	}

	/**
	 * Gets the media type from an int.
	 * 
	 * @param code
	 *            The numeric type.
	 * @return The media type.
	 */
	public static MediaType fromCode(int code) {
		// Linear scan over the nine values. Codes outside 1 to 9, such as 0, throw
		// IllegalArgumentException, so a bad code also aborts a parcel read.
		MediaType[] modes = MediaType.values();
		for (int i = 0; i < modes.length; i++)
			if (modes[i].code == code)
				return modes[i];
		throw new IllegalArgumentException("Unk. media type: " + code);
	}

	/**
	 * Checks if this media is a video.
	 * 
	 * @return True if the media is a video
	 */
	public boolean isVideo() {
		// The nine types form a grid: each is video, audio or unknown. UNKNOWN_* types therefore
		// answer false here and in isAudio.
		return this == MediaType.VIDEO_LOCAL
				|| this == MediaType.VIDEO_EXTERNAL
				|| this == MediaType.VIDEO_CHANNEL;
	}

	/**
	 * Checks if this media is an audio.
	 * 
	 * @return True if the media is an audio
	 */
	public boolean isAudio() {
		return this == MediaType.AUDIO_LOCAL
				|| this == MediaType.AUDIO_EXTERNAL
				|| this == MediaType.AUDIO_CHANNEL;
	}

	/**
	 * Checks if this media is local.
	 * 
	 * @return True if the media is local
	 */
	public boolean isLocal() {
		// Likewise, each type is exactly one of local, external or channel.
		return this == MediaType.VIDEO_LOCAL
				|| this == MediaType.AUDIO_LOCAL
				|| this == MediaType.UNKNOWN_LOCAL;
	}

	/**
	 * Checks if this media is external.
	 * 
	 * @return True if the media is external
	 */
	public boolean isExternal() {
		return this == MediaType.VIDEO_EXTERNAL
				|| this == MediaType.AUDIO_EXTERNAL
				|| this == MediaType.UNKNOWN_EXTERNAL;
	}

	/**
	 * Checks if this media is channel.
	 * 
	 * @return True if the media is channel
	 */
	public boolean isChannel() {
		return this == MediaType.VIDEO_CHANNEL
				|| this == MediaType.AUDIO_CHANNEL
				|| this == MediaType.UNKNOWN_CHANNEL;
	}
}

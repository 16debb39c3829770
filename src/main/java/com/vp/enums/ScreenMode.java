package com.vp.enums;

/**
 * The screen mode.
 */
public enum ScreenMode {

	/** The origin screen mode. */
	ORIGIN(1), /** The full width screen mode. */
	WIDTH(2), /** The full height screen mode. */
	HEIGHT(3), /** The full screen mode. */
	FULL(4);

	/** The numeric mode. */
	public int code;

	/**
	 * Instantiates a new screen mode.
	 * 
	 * @param code
	 *            The mode code
	 */
	private ScreenMode(int code) {
		this.code = code;
	}

	/**
	 * Gets the screen mode from an int.
	 * 
	 * @param code
	 *            The numeric mode.
	 * @return The screen mode.
	 */
	public static ScreenMode fromCode(int code) {
		// Codes 1 to 4 map to ORIGIN, WIDTH, HEIGHT and FULL. Any other code, including 0, throws
		// IllegalArgumentException.
		ScreenMode[] modes = ScreenMode.values();
		for (int i = 0; i < modes.length; i++)
			if (modes[i].code == code)
				return modes[i];
		throw new IllegalArgumentException("Unk. screen mode: " + code);
	}
}

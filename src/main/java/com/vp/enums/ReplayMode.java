package com.vp.enums;

/**
 * The replay mode.
 */
public enum ReplayMode {

	NONE(1),
	
	ALL(2), 
	
	ONE(3);

	/** The numeric mode. */
	public int code;

	/**
	 * Instantiates a new replay mode.
	 * 
	 * @param code
	 *            The mode code
	 */
	private ReplayMode(int code) {
		this.code = code;
	}

	/**
	 * Gets the replay mode from an int.
	 * 
	 * @param code
	 *            The numeric mode.
	 * @return The replay mode.
	 */
	public static ReplayMode fromCode(int code) {
		// Codes 1 to 3 map to NONE, ALL and ONE. Any other code throws IllegalArgumentException.
		ReplayMode[] modes = ReplayMode.values();
		for (int i = 0; i < modes.length; i++)
			if (modes[i].code == code)
				return modes[i];
		throw new IllegalArgumentException("Unk. replay mode: " + code);
	}
}

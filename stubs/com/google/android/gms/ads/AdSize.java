package com.google.android.gms.ads;

/**
 * Stand-in for the ads service (not rebuilt here): the size of a banner.
 */
public final class AdSize {

	/** The banner size the app asks for. */
	public static final AdSize BANNER = new AdSize();
}

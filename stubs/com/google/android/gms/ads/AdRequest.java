package com.google.android.gms.ads;

/**
 * Stand-in for the ads service (not rebuilt here): a request for an ad.
 */
public final class AdRequest {

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}

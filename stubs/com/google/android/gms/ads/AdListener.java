package com.google.android.gms.ads;

/**
 * Stand-in for the ads service (not rebuilt here): told how loading an ad ends.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}

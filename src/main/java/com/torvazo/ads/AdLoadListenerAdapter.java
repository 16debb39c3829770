/*
 * Adapts an AdLoadListener to the ad view's event listener, marking the loaded state and
 * forwarding results to the wrapped listener, which may be null.
 */
package com.torvazo.ads;

class AdLoadListenerAdapter extends AdEventListener {

	private final AdLoadListener listener;

	AdLoadListenerAdapter(AdLoadListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAdLoaded() {
		setLoaded(true);
		if (listener != null) {
			listener.onAdLoaded();
		}
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		// A failure reported after onAdLoaded has set the loaded flag is not forwarded, so the
		// wrapped listener only hears of failures before any success.
		if (!isLoaded() && listener != null) {
			listener.onAdFailedToLoad(errorCode);
		}
	}

}

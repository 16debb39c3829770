package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the ads service's banner view (not rebuilt here). There is no ad network: every load
 * fails with the network error code, so the app's own fallback shows.
 */
public class AdView extends View {

	/** The ads service's error code for a network failure. */
	private static final int NETWORK_ERROR = 2;

	private AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** Reports the failure on the main thread, as an answer from the network would come. */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdFailedToLoad(NETWORK_ERROR);
				}
			}
		});
	}

	/** Destroys the view: no report reaches its listener afterwards. */
	public void destroy() {
		listener = null;
	}
}

/*
 * Reacts to a failed ad load by replacing the container's contents with an AdItemView. The item
 * carries the ad-space title and a message chosen by the error code, while a successful load needs
 * no action.
 */
package com.torvazo.ads;

import android.content.Context;
import android.view.ViewGroup;

class FallbackAdLoadListener implements AdLoadListener {

	private final Context context;

	private final ViewGroup container;

	FallbackAdLoadListener(Context context, ViewGroup container) {
		this.context = context;
		this.container = container;
	}

	@Override
	public void onAdLoaded() {
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		String message;
		// 2: error de red
		if (errorCode == 2) {
			message = context.getString(AdStrings.internet_offline);
		} else {
			message = context.getString(AdStrings.ad_not_available);
		}
		// showAdItemView removes and destroys the failed AdView before adding this item.
		AdItemView adItemView = new AdItemView(context, context.getString(AdStrings.ad_space), message);
		AdHelper.showAdItemView(container, adItemView);
	}
}

/*
 * Builds banner ad views and swaps them into a container. loadBannerAd creates an AdView whose
 * listener reacts to a failed load by putting an AdItemView message in the same container. Every
 * display path goes through replaceChildrenWith. That method destroys and removes the existing
 * children, adds the new view and only then starts an ad request, so the container ends up holding
 * just the new view.
 */
package com.torvazo.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdHelper {

	private static final String LOG_TAG = AdHelper.class.getName();

	private static AdRequest createAdRequest() {
		return new AdRequest.Builder().build();
	}

	public static AdView createAdView(Context context, String adUnitId, AdSize adSize, AdEventListener adEventListener) {
		AdView adView = new AdView(context);
		adView.setAdUnitId(adUnitId);
		adView.setAdSize(adSize);
		// With a null listener no listener is set, so load results are not reported back.
		if (adEventListener != null) {
			adView.setAdListener(adEventListener);
		}
		return adView;
	}

	public static AdView createAdViewForLoadListener(Context context, String adUnitId, AdSize adSize, AdLoadListener adLoadListener) {
		// AdLoadListenerAdapter wraps the two-callback AdLoadListener into the listener type that
		// setAdListener accepts.
		return createAdView(context, adUnitId, adSize, new AdLoadListenerAdapter(adLoadListener));
	}

	public static void loadBannerAd(Context context, ViewGroup container, String adUnitId) {
		// The fallback listener keeps this same container, so a failed load swaps the banner for a
		// text item in place.
		AdView adView = createAdViewForLoadListener(context, adUnitId, AdSize.BANNER, new FallbackAdLoadListener(context, container));
		showAdView(container, adView);
	}

	private static void replaceChildrenWith(ViewGroup container, View newChild) {
		// De atras hacia delante para no saltar hijos al eliminarlos
		for (int i = container.getChildCount() - 1; i >= 0; i--) {
			View view = container.getChildAt(i);
			// Each AdView being removed is destroyed first, releasing it before it is dropped from
			// the layout.
			if (view instanceof AdView) {
				((AdView) view).destroy();
			}
			container.removeViewAt(i);
		}

		container.addView(newChild);

		// The request is issued only after the view has been attached to the container.
		if (newChild instanceof AdView) {
			((AdView) newChild).loadAd(createAdRequest());
		}
	}

	public static void showAdView(ViewGroup container, AdView adView) {
		replaceChildrenWith(container, adView);
	}

	public static void showAdItemView(ViewGroup container, AdItemView adItemView) {
		replaceChildrenWith(container, adItemView);
	}
}

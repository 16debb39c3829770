/*
 * Receiver owned by FullscreenActivity that turns the key-event string of a broadcast into a
 * screen launch. Each target is started for a result under its own request code, from 1 to 9.
 * "close" finishes the activity, and any other event is ignored.
 */
package com.vp.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torvazo.common.AppUtils;

class NavigationReceiver extends BroadcastReceiver {
	final FullscreenActivity activity;

	NavigationReceiver(FullscreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String event = intent.getStringExtra(Intent.EXTRA_KEY_EVENT);
		if ("choose-media".equals(event)) {
			Intent chooseIntent = new Intent(context, MediaChooserActivity.class);
			// Request code 1 is the chooser; OpenChooserClickListener uses the same code from
			// PlayMediaActivity.
			activity.startActivityForResult(chooseIntent, 1);
		} else if ("enter-link".equals(event)) {
			Intent enterIntent = new Intent(context, MediaLinkActivity.class);
			// Passes on the sender's "media-link" extra as it is, which may be null.
			enterIntent.putExtra("media-link", intent.getStringExtra("media-link"));
			activity.startActivityForResult(enterIntent, 4);
		} else if ("histlist".equals(event)) {
			Intent histIntent = new Intent(context, HistListActivity.class);
			activity.startActivityForResult(histIntent, 2);
		} else if ("playlist".equals(event)) {
			Intent playlistIntent = new Intent(context, PlayListActivity.class);
			activity.startActivityForResult(playlistIntent, 3);
		} else if ("video-frame".equals(event)) {
			Intent frameIntent = new Intent(context, VideoFrameActivity.class);
			activity.startActivityForResult(frameIntent, 5);
		} else if ("edit-download".equals(event)) {
			Intent editIntent = new Intent(context, DownloadEditorActivity.class);
			// A broadcast with no "download-id" opens the editor with id 0.
			editIntent.putExtra("download-id", intent.getIntExtra("download-id", 0));
			activity.startActivityForResult(editIntent, 6);
		} else if ("open-market-app".equals(event)) {
			String pack = intent.getStringExtra("package");
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.getMarketUrl(pack)));
			// AppUtils turns the package name into a market URL, and setPackage limits the view
			// intent to the Play Store app.
			marketIntent.setPackage("com.android.vending");
			activity.startActivityForResult(marketIntent, 7);
		} else if ("share-app".equals(event)) {
			Intent shareIntent = new Intent(context, ShareAppActivity.class);
			activity.startActivityForResult(shareIntent, 8);
		} else if ("about".equals(event)) {
			Intent aboutIntent = new Intent(context, AboutActivity.class);
			activity.startActivityForResult(aboutIntent, 9);
		} else if ("close".equals(event)) {
			// Finishing goes through BaseActivity.finish, so the popup is restored unless
			// restoreOnFinish is false.
			activity.finish();
		}
	}
}

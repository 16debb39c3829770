package com.vp.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torvazo.common.AppUtils;
import com.torvazo.videopopup.R;

/**
 * Hands the app's share text to the chosen app and closes the screen.
 */
class ShareAppItemClickListener implements AdapterView.OnItemClickListener {
	final ShareAppActivity activity;

	ShareAppItemClickListener(ShareAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each item is a LabeledIntent: the SEND intent aimed at one app.
		Intent intent = new Intent((Intent) parent.getItemAtPosition(position));
		intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text) + " "
				+ AppUtils.getPlayStoreWebUrl(activity.getPackageName()));
		activity.startActivity(intent);
		activity.finish();
	}
}

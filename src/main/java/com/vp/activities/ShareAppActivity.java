/*
 * Shows a grid of apps that accept a plain-text ACTION_SEND, or a no-apps message when there are
 * none. A tap on an app is handled by ShareAppItemClickListener.
 */
package com.vp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.torvazo.common.AppUtils;
import com.torvazo.common.a.AppChooserAdapter;
import com.torvazo.videopopup.R;

import java.util.List;

public class ShareAppActivity extends BaseActivity {

	private static final String TAG = ShareAppActivity.class.getName();

	private TextView noAppsText;
	private GridView appGrid;

	private List shareApps;
	private AppChooserAdapter appAdapter;

	private void loadApps(Intent intent) {

		// fetch applications
		Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		// The first query passes a list of keywords.
		shareApps = AppUtils.queryLabeledIntents(this, sendIntent, new String[] { "facebook", "twitter", "whatsapp", "google", "tuenti", "yahoo" });

		// If the keyword query finds nothing, a second query without keywords lists every app that
		// matches.
		if (shareApps.isEmpty()) {
			shareApps = AppUtils.queryLabeledIntents(this, sendIntent, null);
		}

		appAdapter = new AppChooserAdapter(this, shareApps, R.drawable.bs_list_option);
		appGrid.setAdapter(appAdapter);

		// Exactly one of the grid and the no-apps text is visible.
		updateVisibility(!shareApps.isEmpty());
	}

	private void updateVisibility(boolean visible) {
		appGrid.setVisibility(visible ? View.VISIBLE : View.GONE);
		noAppsText.setVisibility(visible ? View.GONE : View.VISIBLE);
	}

	// **************
	// Android events
	// **************
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// inflate interface
		setContentView(R.layout.share_app);

		// get references
		noAppsText = (TextView) findViewById(R.id.textViewNoApps);
		appGrid = (GridView) findViewById(R.id.gridViewApps);

		// assign listeners
		appGrid.setOnItemClickListener(new ShareAppItemClickListener(this));

		loadApps(getIntent());
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// A new intent queries again and replaces the adapter.
		loadApps(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}

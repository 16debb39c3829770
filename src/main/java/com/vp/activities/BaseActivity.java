/*
 * Shared base for the app's screens. onCreate installs a crash handler as the default
 * uncaught-exception handler, opens the PlayerDatabase and reads the "from-popup" flag, which
 * onNewIntent reads again. From onStart until onDestroy a local-broadcast receiver lets other code
 * close the screen. setContentView finds the ad container that refreshAd fills on start and on
 * configuration change, and finish also calls PopupService.restore unless restoreOnFinish is
 * false.
 */
package com.vp.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;

import com.torvazo.ads.AdHelper;
import com.torvazo.common.CrashHandler;
import com.torvazo.common.beans.ViewStyle;
import com.torvazo.videopopup.R;
import com.vp.database.PlayerDatabase;
import com.vp.media.MediaHelper;
import com.vp.services.PopupService;

public abstract class BaseActivity extends Activity {
	protected ViewStyle viewStyle;
	private CrashHandler crashHandler;
	protected PlayerDatabase prefs;
	protected boolean fromPopup, receiverRegistered;
	protected LinearLayout adContainer;
	protected boolean restoreOnFinish = true;

	/**
	 * Listens for the "base-receiver" action, and only a key-event extra of "finish" closes the
	 * screen, so one such broadcast closes every instance that is registered between onStart and
	 * onDestroy.
	 */
	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String event = intent.getStringExtra(Intent.EXTRA_KEY_EVENT);
			if ("finish".equals(event)) {
				finish();
			}
		}
	};

	/**
	 * adContainer is null before setContentView(int) runs or when the layout has no linearLayoutAd
	 * view; in that case, or while the container is hidden, no banner is requested.
	 */
	protected void refreshAd() {
		if (adContainer != null && adContainer.getVisibility() == View.VISIBLE) {
			AdHelper.loadBannerAd(this, adContainer, MediaHelper.getConfigString());
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish(); a subclass that sets restoreOnFinish to false skips the popup
		// restore.
		if (restoreOnFinish) {
			PopupService.restore(this);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		refreshAd();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewStyle = new ViewStyle(R.drawable.bg_dialog, R.drawable.bg_dialog_header, R.style.titleFont,
				R.style.commonFont, 0, 0);
		crashHandler = CrashHandler.getInstance(this, getString(R.string.app_name), R.drawable.logo_crash, viewStyle);
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		prefs = PlayerDatabase.getInstance(this);
		fromPopup = getIntent().getBooleanExtra("from-popup", false);
	}

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
		receiverRegistered = false;
		super.onDestroy();
	}

	@Override
	public void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		fromPopup = newIntent.getBooleanExtra("from-popup", false);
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
	protected void onStart() {
		super.onStart();
		// The receiver stays registered through onStop until onDestroy, so the flag stops a second
		// registration on each restart.
		if (!receiverRegistered) {
			LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("base-receiver"));
			receiverRegistered = true;
		}
		refreshAd();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		adContainer = (LinearLayout) findViewById(R.id.linearLayoutAd);
	}
}

/*
 * Hosts full-screen video playback as the PlayerControls of the shared VideoController and passes
 * playback choices (replay mode, screen mode, volume, shuffle, recorded positions) on to the
 * PopupMenuController singleton. handleIntent either closes the screen, when the popup player is
 * open or no controller exists, or attaches the player to this layout's surface and gives the
 * controller the "media-path" extra. The static running and foreground flags let other code ask
 * about this screen's state; running also limits registration of the local "fullscreen-receiver"
 * broadcast receiver to once. Leaving full screen detaches the player, hands the media to
 * PopupService and finishes.
 */
package com.vp.activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvazo.common.AppUtils;
import com.torvazo.videopopup.R;
import com.vp.beans.PlayMediaBean;
import com.vp.comps.PlayerControls;
import com.vp.comps.VideoController;
import com.vp.playback.PopupMenuController;
import com.vp.enums.ReplayMode;
import com.vp.enums.ScreenMode;
import com.vp.services.PopupService;

import java.util.List;

public class FullscreenActivity extends BaseActivity implements PlayerControls {

	/**
	 * Static so isRunning and isForeground work without an instance. running is set in onStart and
	 * cleared in onDestroy; foreground is set in onResume and cleared in onPause.
	 */
	private static boolean running, foreground;
	private static final String TAG = FullscreenActivity.class.getName();

	PopupMenuController popupController;
	private VideoController playerHelper;
	private RelativeLayout headerLayout;
	private FrameLayout surfaceContainer;
	private SurfaceView surfaceView;
	private Handler handler;
	private TextView titleView;
	TextView moreView;
	/**
	 * finishing blocks a second toggleFullscreen and keeps onPause from suspending playback.
	 * closedByService makes onDestroy relaunch the app.
	 */
	private boolean finishing, closedByService;
	/**
	 * Presses counted toward the double-press exit. Two or more also keep onPause from suspending
	 * playback.
	 */
	int backPressCount;

	private BroadcastReceiver receiver = new NavigationReceiver(this);

	private void handleIntent(Intent intent) {
		
		// Reset on every intent, so only a close caused by this intent triggers the relaunch in
		// onDestroy.
		closedByService = false;
		
		if (PopupService.isPopupOpen()) {
			finish();
		} else if (popupController == null) {
			// With no controller there is nothing to play, so after finishing, onDestroy launches
			// the app's own package again.
			closedByService = true;
			finish();
		} else {

			AppUtils.enableMarquee(titleView);
			titleView.setText(popupController.getDefaultTitle());

			// Binds the shared player to this screen's header and surface, with this activity
			// acting as its controls.
			this.playerHelper.attach(surfaceContainer, headerLayout, surfaceView, this);

			String path = intent.getStringExtra("media-path");
			popupController.setLinkMedia(path);
		}
	}
	
	public static boolean isRunning() {
		return running;
	}

	public static boolean isForeground() {
		return foreground;
	}

	@Override
	public void showError(int messageId) {
		this.titleView.setText(popupController.getDefaultTitle());
		AppUtils.showLongToast(this, getString(messageId));
	}

	@Override
	public void setReplayMode(ReplayMode mode) {
		popupController.setReplayMode(mode);
	}

	@Override
	public void setScreenMode(ScreenMode mode) {
		popupController.setScreenMode(mode);
	}

	@Override
	public void playMedia(PlayMediaBean media, int playbackPos) {

		// With no media, the title falls back to the controller's default title.
		titleView.setText(media != null ? media.getDisplayName() : popupController.getDefaultTitle());

		popupController.recordPlayback(media, playbackPos);
	}

	@Override
	public void toggleFullscreen(boolean enabled) {
		// The argument is ignored: any call leaves full screen, and only the first call does
		// anything.
		if (!finishing) {
			this.finishing = true;
			this.playerHelper.detach();
			// The player is detached from this screen's surface before playback is handed to
			// PopupService and the activity finishes.
			PopupService.openMedia(this, null, true);
			this.finish();
		}
	}

	@Override
	public void setVolumeState(boolean volumeOn) {
		popupController.setVolumeState(volumeOn);
	}

	@Override
	public boolean isFullscreen() {
		// Always true, which tells the player that these controls are in full-screen mode.
		return true;
	}

	@Override
	public List getPlaylist() {
		return popupController.getPlayList();
	}

	@Override
	public void setShuffle(boolean shuffle) {
		popupController.setShuffle(shuffle);
	}

	@Override
	public void onBackPressed() {

		// Press 1 sets the count to 1, shows a hint and posts a runnable to run after 3000 ms.
		// Press 2 reaches 2 and closes PopupService.
		backPressCount++;
		
		if (backPressCount >= 2) {
			PopupService.closeService(this, PopupService.class);
		} else {
			AppUtils.showShortToast(this, getString(R.string.click_back_again_to_exit));
			handler.postDelayed(new ResetCounterRunnable(this), 3000);
		}
	}

	@Override
	public void onConfigurationChanged (Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The layout is refreshed only while this screen is resumed.
		if (FullscreenActivity.isForeground()) {
			playerHelper.refreshLayout();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.full_screen);

		// Keeps the display on for as long as this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		popupController = PopupMenuController.getInstance(null);

		this.playerHelper = VideoController.getInstance(this);
		this.handler = new Handler();

		this.headerLayout = (RelativeLayout)findViewById(R.id.relativeLayoutHeader);
		this.surfaceContainer = (FrameLayout)findViewById(R.id.frameLayoutSurfaceView);
		this.surfaceView = (SurfaceView)findViewById(R.id.surfaceView);
		this.titleView = (TextView)findViewById(R.id.textViewTitle);
		this.moreView = (TextView)findViewById(R.id.textViewMore);

    	this.moreView.setOnClickListener(new MoreClickListener(this));

	    handleIntent(getIntent());
	}

	@Override
	public void onDestroy() {

		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);

		// Cleared after unregistering, so the next instance's onStart registers the receiver
		// again.
		running = false;

		super.onDestroy();
		
		if (closedByService) {
			// Runs after super.onDestroy, only when handleIntent closed the screen for lack of a
			// controller.
			AppUtils.launchApp(this, getPackageName(), -1);
		}
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	@Override
	public void onPause() {
		super.onPause();

		foreground = false;

		// Playback is not suspended when the screen is leaving through toggleFullscreen or a
		// double back press.
		if (!finishing && backPressCount < 2) {
			playerHelper.suspend();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Set before the controller is told that the surface is shown.
		foreground = true;

		// Hands the surface to the controller so that playback waiting for a visible surface can
		// start.
		popupController.playPendingWhenShown(surfaceView, true);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Because running is static, a second instance started while one is running does not
		// register a receiver of its own.
		if (!running) {
			LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("fullscreen-receiver"));
			running = true;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}

/*
 * Runs a floating player window (id 1) and a dialog window (id 12) on the StandOutWindow library,
 * and implements PlayerControls for the shared player. Other components reach the service through
 * messages with request code 30, and onReceiveData picks the action by the target id. Static flags
 * (popupActive, suppressed, closing) decide whether restore() and the menu requests act on the
 * popup or go to FullscreenActivity. When hand mode is on, dragging the popup to the left edge
 * collapses it into a small tab via the collapse runnables and listeners, and moving it away
 * expands it again. toggleFullscreen hands playback to FullscreenActivity, and closeAll() saves
 * the size, stops downloads and ends the service.
 */
package com.vp.services;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvazo.common.AppUtils;
import com.torvazo.common.UpdateChecker;
import com.torvazo.common.beans.ConfigEntry;
import com.torvazo.common.beans.ViewStyle;
import com.torvazo.videopopup.R;
import com.vp.activities.AboutActivity;
import com.vp.activities.DownloadEditorActivity;
import com.vp.activities.FullscreenActivity;
import com.vp.activities.HistListActivity;
import com.vp.activities.MediaChooserActivity;
import com.vp.activities.MediaLinkActivity;
import com.vp.activities.PlayListActivity;
import com.vp.activities.ShareAppActivity;
import com.vp.activities.VideoFrameActivity;
import com.vp.beans.DialogConfig;
import com.vp.beans.PlayMediaBean;
import com.vp.comps.PlayerControls;
import com.vp.comps.PopupDialogView;
import com.vp.comps.VideoController;
import com.vp.database.PlayerDatabase;
import com.vp.playback.DownloadTask;
import com.vp.playback.PopupMenuController;
import com.vp.enums.ReplayMode;
import com.vp.enums.ScreenMode;
import com.vp.enums.SettingKey;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.StandOutWindow.StandOutLayoutParams;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public final class PopupService extends StandOutWindow implements PlayerControls {
	 private static final String logTag = PopupService.class.getName();

	 /**
	  * Set when a hide or show animation starts and cleared on the next ACTION_UP in onTouchBody,
	  * which returns false while it is set.
	  */
	 private boolean animating;
	 /**
	  * Toggled by HandClickListener and saved as HAND_STATE. hideWindow and onMove do nothing
	  * while it is false.
	  */
	 boolean handOn;
	 /**
	  * Guards each transition so it runs once: hideWindow needs it true and showWindow needs it
	  * false. updateWindowSize only clamps the size while it is true.
	  */
	 private boolean expanded = true;
	 /**
	  * Set by onShow() when window 1 is attached and cleared by toggleFullscreen. onCreate seeds it
	  * from the saved POPUP_STATE, before any window exists.
	  */
	 private static boolean popupActive;
	 /**
	  * Static, so the update check in request 1 runs at most once per process.
	  */
	 private static boolean versionDialogShown;
	 /**
	  * hideWindow copies its temporarily argument here. A drag collapse sets it true, and
	  * restore() then sends nothing; a menu collapse sets it false.
	  */
	 private static boolean suppressed;
	 /**
	  * Never reset, so closeAll() runs its shutdown once and restore is blocked for the rest of the
	  * process.
	  */
	 private static boolean closing;
	 private boolean launchingFullscreen;
	 /**
	  * Records that the visualizer was running at collapse, so showWindow can restart it once and
	  * clear this flag.
	  */
	 private boolean mediaWasPlaying;
	 /**
	  * The defaults are the minimum size that closeAll() will save. windowWidth and windowHeight follow
	  * the current size.
	  */
	 private int defaultWidth, defaultHeight;
	 int windowWidth, windowHeight;
	 /**
	  * Written by ReinstateRunnable with the window's x just before that x is forced to 0.
	  */
	 int savedX;
	 /**
	  * The last path received with request 1. onShow() and toggleFullscreen pass it on.
	  */
	 private String mediaPath;
	 /**
	  * Forwarded with request 3 to the link screen or to the fullscreen receiver.
	  */
	 private String mediaLink;
	 PlayerDatabase settings;
	 VideoController playerController;
	 PopupMenuController popupController;
	 Animation fadeIn;
	 private Animation fadeOut;
	 RelativeLayout popupLayout;
	 private RelativeLayout headerLayout;
	 private FrameLayout surfaceContainer;
	 SurfaceView surfaceView;
	 private TextView titleView;
	 private TextView handView;
	 TextView moreView;
	 ImageView cornerView;
	 ImageView reinstateView;
	 int bottomPadding;
	 /**
	  * Set to 48 dp in onCreate. It is the top padding while collapsed and the height of the
	  * collapsed tab.
	  */
	 int headerHeight;
	 /**
	  * The 100 by 65 dp surface size that CollapseLayoutRunnable keeps for video media.
	  */
	 int mediaViewWidth, mediaViewHeight;
	 int reinstateWidth;
	 /**
	  * Source for window 12's content. createAndAttachView throws if it is null when that window
	  * is built.
	  */
	 private DialogConfig defaultDialog;

	 /**
	  * Sends request 30 to id 13, which ends in showWindow(false). It is skipped while the popup
	  * is inactive, while a drag collapse is in place, or after closing starts.
	  */
	 public static void restore(Context context){
		 if (popupActive && !suppressed && !closing){
			 sendData(context, PopupService.class, 13, 30, null, null,
					 13);	 	 
		 }
	 }

	 /**
	  * Delivers the path to id 1. Depending on state, onReceiveData then plays it in place, shows
	  * window 1, or hands it to fullscreen.
	  */
	 public static void openMedia(Context context, String path, boolean returnedFromFullscreen){
		 Bundle bundle = new Bundle();
		 bundle.putString("media-path", path);
		 bundle.putBoolean("from-fullscreen", returnedFromFullscreen);
		 sendData(context, PopupService.class, 
		    		1, 30, bundle, null,
		    		1);
	 }

	 /**
	  * Collapse sequence. CollapseLayoutRunnable goes onto the surface's queue, then the popup
	  * body fades out, and HideAnimationListener finishes the shrink when the fade ends. Nothing
	  * happens unless the popup is active, hand mode is on, window 1 exists and it is expanded.
	  */
	 private void hideWindow(boolean temporarily){
		 if (popupActive && handOn){
			 Window sw = getWindow(1);
			 if (sw != null){
				 StandOutLayoutParams lp = sw.getLayoutParams();
				 if (expanded){
					 expanded = false;
					 animating = true;
					 suppressed = temporarily;
					 if (playerController.hasVisualizer()){
						 mediaWasPlaying = true;
						 playerController.stopVisualizer();						 
					 }
					 surfaceView.post(new CollapseLayoutRunnable(this));
					 // fadeOut is shared by hide and show, so its listener is replaced before
					 // every start.
					 fadeOut.setAnimationListener(new HideAnimationListener(this, lp));
					 popupLayout.startAnimation(fadeOut);
				 }	 
			 }
		 }
	 }

	 /**
	  * Unlike hideWindow, this does not check handOn, so a menu-triggered collapse can still be
	  * undone through restore() after hand mode is switched off.
	  */
	 private void showWindow(boolean temporarily){
		 if (popupActive){
			 Window sw = getWindow(1);
			 if (sw != null){
				 StandOutLayoutParams lp = sw.getLayoutParams();
				 if (!expanded){
					 expanded = true;
					 animating = true;
					 if (mediaWasPlaying){
						 mediaWasPlaying = false;
						 playerController.startVisualizer();
					 }
					 surfaceView.post(new ExpandLayoutRunnable(this));
					 // The same shared fadeOut now runs on the tab image instead of the popup
					 // body.
					 fadeOut.setAnimationListener(new ExpandAnimationListener(this, lp, sw));
					 reinstateView.startAnimation(fadeOut);
				 }	 
			 }
		 }
	 }

	 public static boolean isPopupOpen(){
		 return popupActive;
	 }

	 final void updateHandIcon(){
		 int resourceId = handOn ? R.drawable.hand_on : R.drawable.hand_off;
		 handView.setCompoundDrawablesWithIntrinsicBounds(resourceId, 0, 0, 0);
	 }

	 /**
	  * Limits window 1 to the display. For 1080x1920 pixels at density 3, maxWidth is 1080 and
	  * maxHeight is 1920 - 75 = 1845. While expanded, the current size is clamped to these limits
	  * and copied into windowWidth and windowHeight. A collapsed tab is left alone.
	  */
	 private void updateWindowSize() {
		 Window sw = getWindow(1);
		 if (sw != null){
			 DisplayMetrics dm = getResources().getDisplayMetrics();
			 sw.maxWidth = dm.widthPixels;
			 sw.scaledHeight = (int)(dm.heightPixels * dm.density);
			 sw.maxHeight = (int)(dm.heightPixels - 25 * dm.density);
	         if (expanded){
		         StandOutLayoutParams lp = sw.getLayoutParams();
		         if (lp.width > sw.maxWidth)
		         	lp.width = sw.maxWidth;
		         if (lp.height > sw.maxHeight)
		         	lp.height = sw.maxHeight;
		         windowWidth = lp.width;
		         windowHeight = lp.height;
	             updateViewLayout(1, lp);
	         }
		 }
	 }

	@Override
	public String getAppName() {
		return getString(R.string.app_name);
	}

	@Override
	public void showError(int messageId) {
		// Resets the title so a failed item's name is not left on the header.
		titleView.setText(popupController.getDefaultTitle());
		AppUtils.showLongToast(PopupService.this, getString(messageId));
	}


	@Override
	public void onReceiveData(int id, int requestCode, Bundle bundle, Class fromClass, int fromId) {
		// 30 is the request code of every message sent to this service
		switch (requestCode){
		// Ids 2 to 11 share one pattern. With the popup active, it collapses with
		// hideWindow(false) and starts the screen in a new task. Otherwise, if FullscreenActivity
		// is running, a "fullscreen-receiver" broadcast carries the action name. In any other case
		// nothing happens.
		case 30:
			if (id == 1){
				// Overwritten even with null. A null path skips playback here but is still handed
				// on later by toggleFullscreen and onShow().
				mediaPath = bundle.getString("media-path");
				boolean returnedFromFullscreen = bundle.getBoolean("from-fullscreen");
				// Stays in the popup when it is active or when fullscreen has just handed back.
				// Every other case routes to FullscreenActivity.
				if (popupActive || returnedFromFullscreen){
					Window sw = getWindow(id);
					// If getWindow finds window 1 with visibility 1, the path plays in place.
					// Otherwise show(id) builds or shows the window, and onShow() starts the
					// pending path.
					if (sw != null && sw.visibility == 1){
						if (mediaPath != null){
							popupController.setLinkMedia(mediaPath);
							popupController.playPending();
						}
					}else{
						show(id);
					}					
				}else{					
					// Clears the launch guard unless FullscreenActivity is in the foreground. A
					// hand-off already under way then keeps toggleFullscreen a no-op.
					if (!FullscreenActivity.isForeground())
						launchingFullscreen = false;
					toggleFullscreen(false);
				}
				if (!versionDialogShown){
					versionDialogShown = true;
					ViewStyle style = new ViewStyle(R.drawable.bg_dialog, R.drawable.bg_dialog_header, 
							R.style.titleFont, R.style.commonFont, 0, 0);
					new UpdateChecker(this, getString(R.string.app_name), R.drawable.logo_new_version, 
							style).checkForUpdate();
				}	 
				break;
			}else if (id == 2){
				if (popupActive){hideWindow(false);
					Intent intent = new Intent(PopupService.this, 
							MediaChooserActivity.class);
					intent.putExtra("from-popup", true);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);	 
				}else if (FullscreenActivity.isRunning()){
					Intent intent = new Intent("fullscreen-receiver");
					intent.putExtra(Intent.EXTRA_KEY_EVENT, "choose-media");
					LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
				}
				break;
			}else if (id == 3){
				if (popupActive){hideWindow(false);
					Intent intent = new Intent(PopupService.this, 
							MediaLinkActivity.class);
					intent.putExtra("from-popup", true);
					intent.putExtra("media-link", mediaLink);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);	 
				}else if (FullscreenActivity.isRunning()){
					Intent intent = new Intent("fullscreen-receiver");
					intent.putExtra(Intent.EXTRA_KEY_EVENT, "enter-link");
					intent.putExtra("media-link", mediaLink);
					LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
				}
				break;
			}else if (id == 4){
				if (popupActive){hideWindow(false);
					Intent intent = new Intent(PopupService.this, 
							HistListActivity.class);
					intent.putExtra("from-popup", true);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);	 
				}else if (FullscreenActivity.isRunning()){
					Intent intent = new Intent("fullscreen-receiver");
					intent.putExtra(Intent.EXTRA_KEY_EVENT, "histlist");
					LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
				}
				break;
			}else if (id == 5){
				if (popupActive){hideWindow(false);
					Intent intent = new Intent(PopupService.this, 
							PlayListActivity.class);
					intent.putExtra("from-popup", true);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);				 
				}else if (FullscreenActivity.isRunning()){
					Intent intent = new Intent("fullscreen-receiver");
					intent.putExtra(Intent.EXTRA_KEY_EVENT, "playlist");
					LocalBroadcastManager.getInstance(this).sendBroadcast(intent);					
				}
				break;
			}else if (id == 6){
				if (popupActive){hideWindow(false);
					Intent intent = new Intent(PopupService.this, 
							VideoFrameActivity.class);
					intent.putExtra("from-popup", true);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);				 
				}else if (FullscreenActivity.isRunning()){
					Intent intent = new Intent("fullscreen-receiver");
					intent.putExtra(Intent.EXTRA_KEY_EVENT, "video-frame");
					LocalBroadcastManager.getInstance(this).sendBroadcast(intent);					
				}
				break;
			}else if (id == 7){
				// Read before the branch so both routes forward it. A missing key yields 0 from
				// Bundle.getInt.
				int downloadId = bundle.getInt("download-id");
				if (popupActive){hideWindow(false);
					Intent intent = new Intent(PopupService.this, 
							DownloadEditorActivity.class);
					intent.putExtra("from-popup", true);
					intent.putExtra("download-id", downloadId);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);				 
				}else if (FullscreenActivity.isRunning()){
					Intent intent = new Intent("fullscreen-receiver");
					intent.putExtra(Intent.EXTRA_KEY_EVENT, "edit-download");
					intent.putExtra("download-id", downloadId);
					LocalBroadcastManager.getInstance(this).sendBroadcast(intent);					
				}
				break;
			}else if (id == 8){
				// Opens the store page of another package, limited to the store app by setPackage.
				// In fullscreen the package name goes in the broadcast instead.
				if (popupActive){hideWindow(false);
					Intent market = new Intent(Intent.ACTION_VIEW, 
						Uri.parse(AppUtils.getMarketUrl("com.iodroidapps.vp")));
					market.setPackage("com.android.vending");
					market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(market);			 
				}else if (FullscreenActivity.isRunning()){
					Intent intent = new Intent("fullscreen-receiver");
					intent.putExtra(Intent.EXTRA_KEY_EVENT, "open-market-app");
					intent.putExtra("package", "com.iodroidapps.vp");
					LocalBroadcastManager.getInstance(this).sendBroadcast(intent);					
				}
				break;
			}else if (id == 9){
				if (popupActive){hideWindow(false);
					Intent intent = new Intent(PopupService.this, 
							ShareAppActivity.class);
					intent.putExtra("from-popup", true);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}else if (FullscreenActivity.isRunning()){
					Intent intent = new Intent("fullscreen-receiver");
					intent.putExtra(Intent.EXTRA_KEY_EVENT, "share-app");
					LocalBroadcastManager.getInstance(this).sendBroadcast(intent);					
				}
				break;
			}else if (id == 10){
				// Same as id 8, but for this app's own package name.
				if (popupActive){hideWindow(false);
					Intent market = new Intent(Intent.ACTION_VIEW, 
							Uri.parse(AppUtils.getMarketUrl(getPackageName())));
						market.setPackage("com.android.vending");
						market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(market);			 
				}else if (FullscreenActivity.isRunning()){
					Intent intent = new Intent("fullscreen-receiver");
					intent.putExtra(Intent.EXTRA_KEY_EVENT, "open-market-app");
					intent.putExtra("package", getPackageName());
					LocalBroadcastManager.getInstance(this).sendBroadcast(intent);					
				}
				break;
			}else if (id == 11){
				if (popupActive){hideWindow(false);
					Intent intent = new Intent(PopupService.this, 
							AboutActivity.class);
					intent.putExtra("from-popup", true);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);	
				}else if (FullscreenActivity.isRunning()){
					Intent intent = new Intent("fullscreen-receiver");
					intent.putExtra(Intent.EXTRA_KEY_EVENT, "about");
					LocalBroadcastManager.getInstance(this).sendBroadcast(intent);					
				}
				break;
			}else if (id == 13){
				showWindow(false);
				break;
			}else if (id == 14){
				if (!popupActive){
					if (!FullscreenActivity.isForeground())
						launchingFullscreen = false;
					toggleFullscreen(false);
				}
				break;						
			}else if (id == 12){
				show(id);
				break;
			}
		}
	}

	@Override
	public void createAndAttachView(int id, Window sw,
			FrameLayout frame) {

		// For id 1, the inflated views are cached in fields that the listeners and runnables read.
		// Those fields stay null until this has run for window 1.
		LayoutInflater inflater = LayoutInflater.from(this);
		if (id == 1){   
			FrameLayout frameLayout = (FrameLayout)inflater.inflate(R.layout.popup_view, frame, true);
		   	popupLayout = (RelativeLayout) frameLayout.findViewById(R.id.relativeLayoutPopup);
		   	headerLayout = (RelativeLayout) frameLayout.findViewById(R.id.relativeLayoutHeader);
		   	surfaceContainer = (FrameLayout) frameLayout.findViewById(R.id.frameLayoutSurfaceView);
		   	surfaceView = (SurfaceView) frameLayout.findViewById(R.id.surfaceView);
		   	titleView = (TextView) frameLayout.findViewById(R.id.textViewTitle);
		   	handView = (TextView) frameLayout.findViewById(R.id.textViewHand);
		   	moreView = (TextView) frameLayout.findViewById(R.id.textViewMore);
		   	cornerView = (ImageView) frameLayout.findViewById(R.id.imageViewCorner);
		   	reinstateView = (ImageView) frameLayout.findViewById(R.id.imageViewReinstate);
		   	// This padding value is later reused for the other sides by CollapseLayoutRunnable and
		   	// ExpandLayoutRunnable.
		   	bottomPadding = popupLayout.getPaddingBottom();
		   	handView.setOnClickListener(new HandClickListener(this));
		   	moreView.setOnClickListener(new MoreClickListener(this));
		   	// Passes the window id and window so resizing still goes through onTouchHandleResize
		   	// after the corner image changes.
		   	cornerView.setOnTouchListener(new CornerTouchListener(this, id, sw));
		   	AppUtils.enableMarquee(titleView);
		   	updateHandIcon();
		}else if (id == 12){
			if (defaultDialog != null){				
				PopupDialogView dialogView = new PopupDialogView(
						this, sw, frame, id);
				dialogView.setSmallIcon(defaultDialog.getType());
				dialogView.setTitle(defaultDialog.getTitle());
				// Only one large icon is applied, chosen in order: a non-zero resource id, then an
				// icon object, then a view.
				if (defaultDialog.getIconRes() != 0){
					dialogView.setLargeIcon(defaultDialog.getIconRes());	
				}else if (defaultDialog.getIcon() != null){
					dialogView.setLargeIcon(defaultDialog.getIcon());					
				}else if (defaultDialog.getView() != null){
					dialogView.setLargeIconView(defaultDialog.getView());	
				}
				if (defaultDialog.getSubtitle() != null){
					dialogView.setMessage(defaultDialog.getSubtitle());
				}
				if (defaultDialog.getPositiveAction() != null){
					// Each button is added only when its action is non-null. The summary text
					// labels the positive button and the detail text labels the negative one, and
					// the one-argument overload is used when the text is null.
					if (defaultDialog.getSummary() != null){
						dialogView.setPositiveButton(defaultDialog.getSummary(), 
								defaultDialog.getPositiveAction(), true);
					}else{
						dialogView.setPositiveButton(defaultDialog.getPositiveAction(), true);
					}
				}
				if (defaultDialog.getNegativeAction() != null){
					if (defaultDialog.getDetail() != null){
						dialogView.setNegativeButton(defaultDialog.getDetail(), 
								defaultDialog.getNegativeAction(), true);
					}else{
						dialogView.setNegativeButton(defaultDialog.getNegativeAction(), true);
					}
				}
			}else{
				throw new IllegalStateException("current default dialog is null");				
			}
		}else{
			// Any id other than 1 or 12 is rejected.
			throw new IllegalArgumentException("unknown window id: "+id);
		}
	}

	@Override
	public void setReplayMode(ReplayMode replayMode) {
		popupController.setReplayMode(replayMode);
	}

	@Override
	public void setScreenMode(ScreenMode screenMode) {
	}

	@Override
	public void playMedia(PlayMediaBean media, int keyCode) {
		// A null media shows the default title and is still passed to recordPlayback.
		titleView.setText(media != null ? media.getDisplayName() : 
			popupController.getDefaultTitle());
		popupController.recordPlayback(media, keyCode);
	}

	/**
	 * Detaches the player from the popup, clears popupActive and starts FullscreenActivity in a
	 * cleared task. launchingFullscreen makes repeat calls no-ops until onShow() or requests 1 and 14
	 * reset it. With reinstate true, no media path is passed.
	 */
	@Override
	public void toggleFullscreen(boolean reinstate) {
		if (!launchingFullscreen){
			launchingFullscreen  = true;
			// Window 1 is closed and the player detached before popupActive is cleared. Menu
			// requests and restore() then treat the popup as gone.
			close(1);
			playerController.detach();
			popupActive = false;
			Intent intent = new Intent(PopupService.this, FullscreenActivity.class);
			if (!reinstate){
				intent.putExtra("media-path", mediaPath);	
			}
			// CLEAR_TASK starts FullscreenActivity in a fresh task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}
	}

	@Override
	public boolean onClose(int id, Window sw) {
		return super.onClose(id, sw);
	}

	@Override
	public boolean onMove(int id, Window sw,
			View view, MotionEvent event) {
		// With hand mode on, each ACTION_MOVE on window 1 checks x. At or left of 0 the popup
		// collapses temporarily; otherwise it expands. Because the expanded guard is checked
		// first, repeated moves do not restart the animation.
		if (handOn && id == 1){
	    	if (event.getAction() == MotionEvent.ACTION_MOVE){    		
				StandOutLayoutParams params = sw.getLayoutParams();
	    		if (params.x <= 0){
	    			hideWindow(true);	
	    		}else{
	    			showWindow(true);
	    		}
	    	}
    	}
		return false;
	}


	/**
	 * On window 1 this clamps the size, calls hide() for every other window of this service, then
	 * attaches the player and marks the popup active.
	 */
	@Override
	public void onShow(int id, Window sw) {
		if (id == 1){
			updateWindowSize();
			// The ids are copied first, so the loop never walks the returned set while hide() runs.
			LinkedList<Integer> winIds = new LinkedList<Integer>();
			//hide other windows
			for (int winId : getExistingIds(PopupService.class)){
				winIds.add(winId);
			}
			for (int winId : winIds){
				if (winId != id){
					hide(winId);
				}
			}
			// Steps run in order: reset the title, attach the player to this window's views, queue
			// mediaPath, then start it once the surface is shown.
			titleView.setText(popupController.getDefaultTitle());
		    playerController.attach(surfaceContainer, headerLayout, surfaceView, this);
		    popupController.setLinkMedia(mediaPath);
		    popupController.playPendingWhenShown(surfaceView, true);
		    // Re-arms toggleFullscreen for a later hand-off.
		    launchingFullscreen = false;
		    popupActive = true;
		}
	}

	@Override
	public void setVolumeState(boolean volumeOn) {
		popupController.setVolumeState(volumeOn);
	}

	@Override
	public boolean isFullscreen() {
		return false;
	}

	@Override
	public boolean onClosed(int id) {
		return true;
	}

	@Override
	public boolean onTouchBody(int id, Window sw,
			View view, MotionEvent event) {
		// The flag is cleared before the return, so the ACTION_UP itself reports true. Events
		// between the start of an animation and that up report false.
		if (event.getAction() == MotionEvent.ACTION_UP){
			animating = false;
		}
		return !animating;
	}

	@Override
	public int getFlags(int id) {
		// Only window 1 gets these flags; the dialog window keeps the library defaults.
		if (id == 1){
	        return super.getFlags(id) |
	        		StandOutFlags.FLAG_DECORATION_NONE | StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE |
	        		StandOutFlags.FLAG_WINDOW_FOCUSABLE_DISABLE | StandOutFlags.FLAG_BODY_MOVE_ENABLE;
		}else{
			return super.getFlags(id);
		}
	}

	@Override
	public List<PlayMediaBean> getPlaylist() {
		return popupController.getPlayList();
	}

	/**
	 * Captures the size at the end of each gesture; closeAll() persists it.
	 */
	@Override
	public void onResize(int id, Window sw,
			View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP){
			StandOutLayoutParams params = sw.getLayoutParams();
	    	windowWidth = params.width;
	    	windowHeight = params.height;
		}
	}

	@Override
	public void setShuffle(boolean shuffleState) {
	}

	@Override
	public boolean onHide(int id, Window sw) {
		return super.onHide(id, sw);
	}
	
	
	@Override
	public int getAppIcon() {
		return R.drawable.ic_launcher;
	}

	@Override
	public String getPersistentNotificationMessage(int id) {
		return getString(R.string.version)+" "+AppUtils.getVersionName(this);
	}

	@Override
	public StandOutLayoutParams getParams(int id, Window sw) {
		// Window 1 takes its size from windowWidth and windowHeight, so a size restored in
		// onCreate or captured by onResize is reused on the next show. Every other id gets a
		// full-screen window at 0,0.
		return id == 1 ? new StandOutLayoutParams(this,
				id,  windowWidth, windowHeight, Integer.MIN_VALUE, 
				Integer.MIN_VALUE, defaultWidth, defaultHeight) : 
			    new StandOutLayoutParams(this, id, StandOutLayoutParams.MATCH_PARENT,
					StandOutLayoutParams.MATCH_PARENT, 0, 0);
	}

	@Override
	public Intent getPersistentNotificationIntent(int id) {
		// Routes a notification tap back here as request 30 for id 14.
		return getSendDataIntent(this, PopupService.class, 14, 30, 
				null, 
			  null, 
			  14); 
	}
	 
	@Override
	public void closeAll(){
		if (!closing){
			closing = true;
			try{
				// The size is saved only if both sides reach the defaults. With defaults of 460
				// and 400 pixels, 600x450 is saved as "600x450", while 600x380 saves nothing and
				// leaves the earlier value.
				if (windowWidth >= defaultWidth && windowHeight >= defaultHeight){
					String windowSize = windowWidth+"x"+windowHeight;		        
			        settings.saveConfig(new ConfigEntry(
			        		SettingKey.POPUP_SIZE.code, windowSize));
				}				
				// The whole indexed walk over getDownloads() finishes before any task is cancelled.
				List<DownloadTask> actions = new ArrayList<DownloadTask>();
				for (int k = 0; k < popupController.getDownloads().size(); k++) {
					  int key = popupController.getDownloads().keyAt(k);
					  actions.add((DownloadTask) popupController.getDownloads().get(key));
				}
				for (DownloadTask action : actions){
			      action.cancel();
			      action.notifyStopped();
				}
				// The player is released first. super.closeAll() then closes the windows, the
				// "finish" broadcast goes to "base-receiver", and the service stops itself.
				playerController.release();
				super.closeAll();
				Intent messageIntent = new Intent("base-receiver");
			    messageIntent
			            .putExtra(Intent.EXTRA_KEY_EVENT,
			                    "finish");
				LocalBroadcastManager.getInstance(this).sendBroadcast(
			              messageIntent);
				stopSelf();				
			}catch(final Throwable e){
				Log.e(logTag, "closeAll Error", e);
			}
		}		
	}

	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateWindowSize();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Shared instances of the settings database, the player and the menu controller.
		settings = PlayerDatabase.getInstance(this);
		playerController = VideoController.getInstance(this);
		popupController = PopupMenuController.getInstance(this);
		fadeOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		// Both fades last 100 ms, which keeps collapse and expand short.
		fadeOut.setDuration(100);
		fadeIn.setDuration(100);
		// Defaults come from 230 by 200 dp and seed the current size, which a saved POPUP_SIZE may
		// then replace.
		windowWidth = defaultWidth = AppUtils.dpToPixels(this, 230);
		windowHeight = defaultHeight = AppUtils.dpToPixels(this, 200);
		mediaViewWidth = AppUtils.dpToPixels(this, 100);
	    mediaViewHeight = AppUtils.dpToPixels(this, 65);
	    reinstateWidth = AppUtils.dpToPixels(this, 60);
	    headerHeight = AppUtils.dpToPixels(this, 48);
		mediaLink = "";
		// POPUP_STATE and HAND_STATE default to false when no setting is stored.
		popupActive = settings.getConfig(SettingKey.POPUP_STATE.code).getBoolean(false);		
		handOn = settings.getConfig(SettingKey.HAND_STATE.code).getBoolean(false);
		String windowSize = settings.getConfig(SettingKey.POPUP_SIZE.code).getString(null);
		// Expects "WIDTHxHEIGHT" as written by closeAll(). If the height fails to parse, the width may
		// already hold the saved value while the height keeps its default.
		if (windowSize != null && windowSize.contains("x")){
		    String[] arrWindow = windowSize.split("x");
			try{
			    windowWidth = Integer.parseInt(arrWindow[0]);
			    windowHeight = Integer.parseInt(arrWindow[1]);
		    }catch(NumberFormatException e){
		    }
		}
		// Runs the service in the foreground under id 1, with the version text from
		// getPersistentNotificationMessage.
		runInForeground(1);
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	    // Ends the whole process after the framework teardown, which also resets every static flag
	    // such as closing and popupActive.
	    System.exit(0);
	}

}

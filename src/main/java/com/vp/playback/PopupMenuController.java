/*
 * Singleton that builds and shows the player's drop-down menu and tracks what to play next. Media
 * chosen through setLinkMedia, setLocalMedia or selectPlayPosition is only remembered; playPending
 * later plays it and clears all pending state. The class also persists player settings and the
 * play position in PlayerDatabase, and records playback history. It notifies the history and media
 * activities by local broadcast when they are running. The constructor loads the saved settings
 * into the VideoController.
 */
package com.vp.playback;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvazo.common.AppUtils;
import com.torvazo.common.FileUtils;
import com.torvazo.common.TimeoutThread;
import com.torvazo.common.UiHandler;
import com.torvazo.common.beans.ConfigEntry;
import com.torvazo.videopopup.R;
import com.vp.activities.HistListActivity;
import com.vp.activities.PlayMediaActivity;
import com.vp.beans.FileName;
import com.vp.beans.HistMediaBean;
import com.vp.beans.LocalMediaBean;
import com.vp.beans.MenuItem;
import com.vp.beans.PlayMediaBean;
import com.vp.comps.VideoController;
import com.vp.database.PlayerDatabase;
import com.vp.enums.MediaType;
import com.vp.enums.ReplayMode;
import com.vp.enums.ScreenMode;
import com.vp.enums.SettingKey;
import com.vp.media.MediaHelper;
import com.vp.services.PopupService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PopupMenuController {

	/**
	 * Created on the first getInstance call that has a non-null service, and kept in this static
	 * field.
	 */
	private static PopupMenuController instance;
	
	final PopupService service;
	final VideoController player;
	final UiHandler handler;
	/**
	 * Raw SparseArray passed to each DownloadTask and exposed through getDownloads.
	 */
	final SparseArray downloads;
	/**
	 * Focusable drop-down (last argument true) whose scrolling vertical list is rebuilt on each
	 * show.
	 */
	final PopupWindow popup;

	private final LayoutInflater inflater;
	private final LinearLayout container;
	private final PlayerDatabase settings;
	private final HistoryManager historyRecorder;
	private final PlayQueue playlists;

	/**
	 * Pending selections that playPending consumes and resets: linkMedia and localMedia play the
	 * last list entry, pendingMedia plays its own position, and emptyPending shows an empty-list
	 * toast.
	 */
	private PlayMediaBean linkMedia;
	private LocalMediaBean localMedia;
	private PlayMediaBean pendingMedia;
	private boolean emptyPending;
	
	/**
	 * The list that playPending indexes into; it is a raw List whose elements are PlayMediaBean.
	 */
	private List playList;
	
	/**
	 * Non-null only after recordPlayback saw external or channel media; the Download entry appears
	 * only then.
	 */
	FileName downloadInfo;

	private static final String tag = PopupMenuController.class.getName();
	
	private PopupMenuController(final PopupService service) {

		this.service = service;

		settings = PlayerDatabase.getInstance(service);
		player = VideoController.getInstance(service);
		historyRecorder = HistoryManager.getInstance(service);
		playlists = PlayQueue.getInstance(service);

		handler = new UiHandler(service);
		downloads = new SparseArray();
		inflater = (LayoutInflater) service.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		playList = playlists.getCurrentMediaList();

		// Saved settings are pushed into the player, with these defaults: volume on, original
		// screen mode, no replay and no shuffle.
		player.setVolState(settings.getConfig(SettingKey.VOL_STATE.code).getBoolean(true));
		player.setScreenMode(ScreenMode.fromCode(settings.getConfig(SettingKey.SCREEN_MODE.code).getInt(ScreenMode.ORIGIN.code)));
		player.setReplayMode(ReplayMode.fromCode(settings.getConfig(SettingKey.REPLAY_MODE.code).getInt(ReplayMode.NONE.code)));
		player.setShuffle(settings.getConfig(SettingKey.SHUFFLE.code).getBoolean(false));
		
		int position;
		
		// With no current stored list (id -1), the saved position is reset to -1 and persisted;
		// otherwise it is restored, defaulting to -1.
		if (playlists.getCurrentListId() == -1) {
			position = -1;
			settings.saveConfig(new ConfigEntry(SettingKey.PLAY_POSITION.code, position));
		} else {
			position = settings.getConfig(SettingKey.PLAY_POSITION.code).getInt(-1);
		}
		
		player.setCurrentPlayPosition(position);
		
		final ScrollView view = new ScrollView(service);
		
		view.setScrollbarFadingEnabled(false);
		
		container = new LinearLayout(service);
		container.setOrientation(LinearLayout.VERTICAL);
		view.addView(container);
		popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
	}

	public static PopupMenuController getInstance(final PopupService service) {

		// A null service never creates the instance, so callers get null until a service has been
		// passed once.
		if (instance == null && service != null) {
			instance = new PopupMenuController(service);
		}

		return instance;
	}

	public void playFirst() {

		selectPlayPosition(0);
	}

	public void selectPlayPosition(final int playIndex) {

		// The list is re-read so the index is checked against the current contents. Example: with
		// 3 items, index 2 stores item 2, and index 3 or -1 sets emptyPending.
		playList = playlists.getCurrentMediaList();

		if (playIndex > -1 && playIndex < playList.size()) {
			pendingMedia = (PlayMediaBean) playList.get(playIndex);
		} else {
			pendingMedia = null;
			emptyPending = true;
		}
	}

	public void showDropDown(final int id, final TextView selector) {

		// A call while the popup is already showing is ignored, so rows are never added twice.
		if (!popup.isShowing()) {

			container.removeAllViews();
			
			for (MenuItem item : (List<MenuItem>) buildMenuItems(id, selector)) {

				// The item id doubles as the drawable resource of the row's icon.
				final ViewGroup group = (ViewGroup) inflater.inflate(R.layout.drop_down_list_item, null);

				((ImageView) group.findViewById(R.id.imageViewIcon)).setImageResource(item.getId());
				((TextView) group.findViewById(R.id.textViewTitle)).setText(item.getLabel());

				group.setOnClickListener(new MenuItemClickListener(this, item));

				container.addView(group);
			}
			
			popup.setBackgroundDrawable(service.getResources().getDrawable(android.R.drawable.editbox_dropdown_dark_frame));
			popup.showAsDropDown(selector);
		}
	}

	public void playPendingWhenShown(final SurfaceView videoView, final boolean restoreCurrent) {

		// restoreCurrent travels with ViewShownCallback, and PlayPendingCallback uses it only when
		// nothing was pending.
		new TimeoutThread(new ViewShownCondition(this, videoView), new ViewShownCallback(this, restoreCurrent), null, 3 * 1000, 500, false).start();
	}

	public void setReplayMode(final ReplayMode mode) {

		// Only persists the mode; the player itself is not changed here.
		settings.saveConfig(new ConfigEntry(SettingKey.REPLAY_MODE.code, mode.code));
	}

	public void setScreenMode(final ScreenMode mode) {

		settings.saveConfig(new ConfigEntry(SettingKey.SCREEN_MODE.code, mode.code));
	}

	public void setLocalMedia(final LocalMediaBean media) {

		if (media != null) {

			// A null media leaves all pending state unchanged.
			this.localMedia = media;

			playlists.addMedia(localMedia.getPath(), localMedia.getType());
			// playPending later plays index size - 1, which expects this media at the end of the
			// current list.
			playlists.setCurrentListId(-1);

			playList = playlists.getCurrentMediaList();
		}
	}

	public void recordPlayback(final PlayMediaBean playMedia, final int seconds) {

		if (playMedia != null) {

			settings.saveConfig(new ConfigEntry(SettingKey.PLAY_POSITION.code, seconds));

			// Only external or channel media get downloadInfo, with the extension taken from the
			// derived file name; other media clear it, which hides the Download entry.
			if (playMedia.getMediaType().isExternal() || playMedia.getMediaType().isChannel()) {

				final String ext = FileUtils.getExtension(MediaHelper.getFileName(playMedia.getPath(), playMedia.getMediaType()));
				downloadInfo = new FileName(playMedia.getDisplayName(), ext, playMedia.getPath());
			} else {
				downloadInfo = null;
			}

			final HistMediaBean histMedia = new HistMediaBean(playMedia.getPath(), playMedia.getMediaType(), new Date());

			historyRecorder.addHistory(histMedia);

			// Each broadcast goes only to an activity that reports itself running: the history
			// list gets a reload event, and the media activity gets the bean as an extra.
			if (HistListActivity.isRunning()) {

				final Intent intent = new Intent("histlist-receiver");
				intent.putExtra(Intent.EXTRA_KEY_EVENT, "reload");

				LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
			}

			if (PlayMediaActivity.isRunning()) {

				final Intent intent = new Intent("playmedia-receiver");
				intent.putExtra(Intent.EXTRA_KEY_EVENT, "set-media");
				intent.putExtra("play-media-bean", playMedia);

				LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
			}
		}
	}

	public void setLinkMedia(final String mediaLink) {

		// A blank link is ignored.
		if (!AppUtils.isBlank(mediaLink)) {

			PlayMediaBean playMedia = MediaHelper.createMediaBean(service, mediaLink);
			// linkMedia keeps the bean that addMedia returns, not the one MediaHelper built.
			linkMedia = playlists.addMedia(playMedia.getPath(), playMedia.getMediaType());
			playlists.setCurrentListId(-1);

			playList = playlists.getCurrentMediaList();
		}
	}

	/**
	 * Replaces the list that playPending indexes into, without touching settings or the player.
	 */
	public void setPlayList(final List playList) {

		this.playList = playList;
	}

	public void updatePlayList(final List playList, final PlayMediaBean media, final boolean reset) {

		// A null list falls back to the queue's current list.
		this.playList = playList != null ? playList : playlists.getCurrentMediaList();

		// With reset, position 0 is saved for a non-empty list and -1 for an empty one; playback
		// is cleared, then index 0 plays or only the title refreshes. Without reset, a non-null
		// media only moves the current position.
		if (reset) {

			int position = this.playList.isEmpty() ? -1 : 0;
			
			settings.saveConfig(new ConfigEntry(SettingKey.PLAY_POSITION.code, position));
			
			player.clearPlayback();
			
			if (position == 0) {
				player.playIndex(position, false);
			} else {
				player.updateTitle();
			}
		} else if (media != null) {

			// Keeps the current media's stored position in step with the new index.
			if (player.getCurrentPlayMedia() != null) {
				player.getCurrentPlayMedia().setPosition(media.getPosition());
			}

			player.setCurrentPlayPosition(media.getPosition());
			
			player.updateTitle();
		}
	}

	public void setVolumeState(final boolean volumeOn) {

		// Only persists the volume state; the player is not changed here.
		settings.saveConfig(new ConfigEntry(SettingKey.VOL_STATE.code, volumeOn));
	}

	@SuppressWarnings("deprecation")
	public List buildMenuItems(final int id, final TextView primaryLabel) {

		final List list = new ArrayList();

		// Only id 50 yields items; any other id returns an empty list.
		switch (id) {

			case 50: {

				list.add(new MenuItem(R.drawable.ic_popup_menu_search, service.getString(R.string.select_media), new SelectMediaAction(this)));
				list.add(new MenuItem(R.drawable.ic_popup_menu_link, service.getString(R.string.enter_link), new EnterLinkAction(this)));
				list.add(new MenuItem(R.drawable.ic_popup_menu_hist, service.getString(R.string.history), new HistoryAction(this)));
				list.add(new MenuItem(R.drawable.ic_popup_menu_list, service.getString(R.string.playlists), new PlaylistsAction(this)));

				// Capture frames appears only for a prepared local video, behind the same platform
				// check that FrameGrabber.open uses.
				if (player.getCurrentPlayMedia() != null && player.getCurrentPlayMedia().getMediaType() == MediaType.VIDEO_LOCAL && player.isPrepared()) {
					
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
						list.add(new MenuItem(R.drawable.ic_popup_menu_camera, service.getString(R.string.capture_frames), new CaptureFramesAction(this)));
					}
				}

				if (downloadInfo != null) {
					list.add(new MenuItem(R.drawable.ic_popup_menu_download, service.getString(R.string.download), new DownloadAction(this)));
				}

				list.add(new MenuItem(R.drawable.ic_popup_menu_remove_ads, service.getString(R.string.remove_ads), new RemoveAdsAction(this)));
				list.add(new MenuItem(R.drawable.ic_popup_menu_share, service.getString(R.string.share_app), new ShareAppAction(this)));
				list.add(new MenuItem(R.drawable.ic_popup_menu_app_star, service.getString(R.string.punctuate_app), new RateAppAction(this)));
				list.add(new MenuItem(R.drawable.ic_popup_menu_about, service.getString(R.string.about), new AboutAction(this)));
				list.add(new MenuItem(R.drawable.ic_popup_menu_close, service.getString(R.string.close), new CloseMenuAction(this)));
			}

				break;

			default:
				new IllegalArgumentException("Invalid item id: " + id);
		}

		return list;
	}

	public void setShuffle(final boolean on) {

		// Only persists the shuffle setting; the player is not changed here.
		settings.saveConfig(new ConfigEntry(SettingKey.SHUFFLE.code, on));
	}

	public boolean playPending() {

		// Checks run in priority order: link, local media, pending index, empty selection.
		// Example: with a link set and 5 items, index 4 plays and the rest is ignored.
		boolean playReady = true;

		if (linkMedia != null) {
			player.playIndex(playList.size() - 1);
		} else if (localMedia != null) {
			player.playIndex(playList.size() - 1);
		} else if (pendingMedia != null) {
			player.playIndex(pendingMedia.getPosition());
		} else if (emptyPending) {

			AppUtils.showShortToast(service, service.getString(R.string.empty_playlist));

			player.clearPlayback();
		} else {
			playReady = false;
		}

		// All pending state is cleared whatever ran, so each selection plays at most once.
		linkMedia = null;
		localMedia = null;
		pendingMedia = null;
		emptyPending = false;

		// false means nothing was pending; PlayPendingCallback may then restore the current media.
		return playReady;
	}

	public List getPlayList() {

		return playList;
	}

	public String getDefaultTitle() {

		return service.getString(R.string.default_title);
	}

	public SparseArray getDownloads() {

		return downloads;
	}
}

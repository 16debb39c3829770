/*
 * Lists the playback history that HistoryManager loads. handleIntent builds a fresh list and
 * adapter and starts a load with this screen as HistoryListener: onLoadStart clears the list and
 * shows it, onItem appends entries one at a time, and onEnd either enables Clear or shows the
 * empty view. A row's remove button calls onRemove through the adapter, which deletes the entry
 * from storage and from the list. Thumbnails come from an ImageLoader backed by a
 * StoredBitmapCache; the loader is paused while the screen is paused and shut down on destroy.
 */
package com.vp.activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torvazo.common.ImageLoader;
import com.torvazo.common.StoredBitmapCache;
import com.torvazo.videopopup.R;
import com.vp.adapters.HistMediaAdapter;
import com.vp.adapters.HistMediaListener;
import com.vp.beans.HistMediaBean;
import com.vp.playback.HistoryListener;
import com.vp.playback.HistoryManager;
import com.vp.playback.PopupMenuController;

import java.util.ArrayList;
import java.util.List;

public class HistListActivity extends BaseActivity implements HistMediaListener, HistoryListener {

	/**
	 * Static, so only one "histlist-receiver" registration exists while any instance is running;
	 * cleared in onDestroy.
	 */
	private static boolean running;
	private static final String TAG = HistListActivity.class.getName();

	PopupMenuController popupController;
	ImageLoader imageLoader;
	HistoryManager historyManager;
	/**
	 * Backing list shared with historyAdapter; every change is followed by notifyDataSetChanged so
	 * the list view stays in step.
	 */
	List mediaList;
	HistMediaAdapter historyAdapter;
	private ListView listView;
	private TextView clearView;
	private TextView emptyView;
	private StoredBitmapCache cache;

	private BroadcastReceiver receiver = new ReloadReceiver(this);

	private void handleIntent(Intent intent) {
		
		// Each intent replaces the list and adapter before a new load starts.
		this.mediaList = new ArrayList();
		this.historyAdapter = new HistMediaAdapter(this, mediaList, imageLoader, this);
		
		listView.setAdapter(historyAdapter);
		
		this.historyManager.loadHistory(this);
	}
	
	/**
	 * Swaps the clear icon between its normal and disabled drawables together with the enabled
	 * flag.
	 */
	void setClearEnabled(boolean enabled) {
		clearView.setCompoundDrawablesWithIntrinsicBounds(enabled ? R.drawable.ic_menu_clear :
			R.drawable.ic_menu_disabled_clear, 0, 0, 0);
		clearView.setEnabled(enabled);
	}
	
	void setListVisible(boolean visible) {
		// The list and the empty view are always shown one at a time, never both.
		listView.setVisibility(visible ? View.VISIBLE : View.GONE);
		emptyView.setVisibility(visible ? View.GONE : View.VISIBLE);
	}
	
	public static boolean isRunning() {
		return running;
	}

	@Override
	public void onItem(HistMediaBean media) {

		this.mediaList.add(media);
		this.historyAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadStart() {

		this.mediaList.clear();
		// Clear stays disabled during a load until onEnd sees at least one item.
		setClearEnabled(false);
		setListVisible(true);
	}

	@Override
	public void onRemove(HistMediaBean media) {
		// Removed from storage first, then from the shown list; removing the last entry disables
		// Clear and switches to the empty view.
		this.historyManager.removeHistory(media);

		this.mediaList.remove(media);

		this.historyAdapter.notifyDataSetChanged();

		if (this.mediaList.isEmpty()) {
			setClearEnabled(false);
			setListVisible(false);
		}
	}

	@Override
	public void onEnd() {

		// For example, 0 items shows the empty view, while 3 items enables Clear; the list is
		// already visible from onLoadStart.
		if (!this.mediaList.isEmpty()) {
			setClearEnabled(true);
		} else {
			setListVisible(false);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.hist_list);

		popupController = PopupMenuController.getInstance(null);

		// Cache limit of 5 * 1024 * 1024 = 5,242,880, backed by the prefs inherited from
		// BaseActivity.
		this.cache = new StoredBitmapCache(5 * 1024 * 1024, prefs);
		this.imageLoader = new ImageLoader(this, this.cache);
		this.historyManager = HistoryManager.getInstance(this);

        listView = (ListView) findViewById(R.id.listViewMedia);
        clearView = (TextView)findViewById(R.id.textViewClear);
        emptyView = (TextView)findViewById(R.id.textViewNoMedia);

        listView.setOnItemClickListener(new HistItemClickListener(this));
        listView.setOnScrollListener(new HistScrollListener(this));
        clearView.setOnClickListener(new ClearHistoryClickListener(this));

		handleIntent(getIntent());
	}

	@Override
	public void onDestroy() {
		
		// Pending history loading is cancelled before the image loader shuts down and the receiver
		// is unregistered.
		HistoryManager.requestCancel();
		this.imageLoader.shutdown();
		
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		
		running = false;
		
		super.onDestroy();
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Thumbnail loading pauses while the screen is not in front.
		imageLoader.setPaused(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		imageLoader.setPaused(false);
		// Rebinding rows after resume lets thumbnails that loaded while paused appear.
		historyAdapter.notifyDataSetChanged();
	}

	@Override
	public void onStart() {
		super.onStart();

		if (!running) {
			LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("histlist-receiver"));
			running = true;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}

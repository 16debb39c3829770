/*
 * Lets the user browse local video or audio files and pick one or several of them. handleIntent
 * reads the multi-select flag, builds a fresh adapter and starts a search for the media type last
 * saved in the preferences. LocalMediaManager reports back through onSearchStarted, then one
 * onItem per match, then onEnd. In single-select mode a pick ends the activity at once and hands
 * the item to the popup controller. In multi-select mode finish returns the adapter's selection in
 * the chooser-result extra.
 */
package com.vp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvazo.common.ImageLoader;
import com.torvazo.common.StoredBitmapCache;
import com.torvazo.common.beans.ConfigEntry;
import com.torvazo.videopopup.R;
import com.vp.adapters.LocalMediaAdapter;
import com.vp.adapters.MediaSelectionListener;
import com.vp.beans.LocalMediaBean;
import com.vp.playback.LocalMediaListener;
import com.vp.playback.LocalMediaManager;
import com.vp.playback.PopupMenuController;
import com.vp.enums.MediaType;
import com.vp.enums.SettingKey;

import java.util.ArrayList;
import java.util.List;

public class MediaChooserActivity extends BaseActivity implements MediaSelectionListener, LocalMediaListener {

	private static final String TAG = MediaChooserActivity.class.getName();

	private LinearLayout bodyLayout, footerLayout;
	TextView videoFileText, audioFileText, noMediaText;
	private TextView titleText;
	private EditText filterText;
	ListView mediaListView;
	Button acceptButton, cancelButton;

	private PopupMenuController popupController;
	private LocalMediaManager mediaManager;
	private StoredBitmapCache mediaCache;
	ImageLoader thumbnailLoader;

	/**
	 * Backing list shared with the adapter; it is changed in place so notifyDataSetChanged shows
	 * the changes.
	 */
	List shownMedia;
	/**
	 * Copy of the full result set, taken in onEnd and dropped to null when a new search starts.
	 */
	List savedMedia;
	private boolean multiSelect;

	LocalMediaAdapter mediaAdapter;

	/**
	 * Only when this is true does finish return RESULT_OK with data; onResume resets it.
	 */
	boolean mediaPicked;

	private void handleIntent(Intent intent) {

		multiSelect = intent.getBooleanExtra("chooser-multi-select", false);

		// Multi-select never returns straight to the popup, so the popup flag is cleared and
		// finish skips playPending.
		fromPopup = fromPopup && !multiSelect;

		// The footer with accept and cancel buttons and the ad area swap visibility, and the body
		// is anchored above whichever of the two is shown.
		footerLayout.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
		adContainer.setVisibility(multiSelect ? View.GONE : View.VISIBLE);

		((RelativeLayout.LayoutParams) bodyLayout.getLayoutParams()).addRule(RelativeLayout.ABOVE,
			multiSelect ? R.id.linearLayoutFooter : R.id.linearLayoutAd);

		// A new list and adapter are built on each intent, so the multi-select mode from a
		// previous intent is not carried over.
		shownMedia = new ArrayList();

		mediaAdapter = new LocalMediaAdapter(this, shownMedia, multiSelect, thumbnailLoader, this);
		mediaListView.setAdapter(mediaAdapter);

		// Restores the last chosen media type, falling back to the VIDEO_LOCAL code when none is
		// stored.
		showMediaType(MediaType.fromCode(prefs.getConfig(SettingKey.SELECTED_MEDIA_TYPE.code).getInt(MediaType.VIDEO_LOCAL.code)));
	}

	void showMediaType(MediaType mediaType) {
		// The active tab is marked selected and disabled, and the other tab stays clickable to
		// switch types.
		if (mediaType.isVideo()) {
			videoFileText.setSelected(true);
			videoFileText.setEnabled(false);
			audioFileText.setSelected(false);
			audioFileText.setEnabled(true);
			titleText.setText(getString(R.string.local_video));
		} else if (mediaType.isAudio()) {
			audioFileText.setSelected(true);
			audioFileText.setEnabled(false);
			videoFileText.setSelected(false);
			videoFileText.setEnabled(true);
			titleText.setText(getString(R.string.local_audio));
		} else {
			// Only video and audio types can be browsed here.
			throw new IllegalArgumentException("Invalid media type: " + mediaType);
		}

		// The choice is saved first, so the next launch opens on the same type.
		prefs.saveConfig(new ConfigEntry(SettingKey.SELECTED_MEDIA_TYPE.code, mediaType.code));

		// The current filter text narrows the search, and this activity receives the results.
		mediaManager.search(mediaType, filterText.getText().toString(), this);
	}

	@Override
	public void onItem(LocalMediaBean media) {
		shownMedia.add(media);

		mediaAdapter.notifyDataSetChanged();
	}

	@Override
	public void onSearchStarted() {
		// Clears earlier results and locks the filter input until onEnd unlocks it.
		shownMedia.clear();
		savedMedia = null;
		filterText.setEnabled(false);

		mediaListView.setVisibility(View.VISIBLE);
		noMediaText.setVisibility(View.GONE);
	}

	@Override
	public void onSelect(LocalMediaBean media) {

		// In multi-select mode a tap only toggles the item in the adapter, and the footer buttons
		// end the activity.
		if (!multiSelect) {
			// one click exit
			mediaPicked = true;

			finish();
		}
	}

	@Override
	public void onEnd() {

		// Snapshots the finished result list before re-enabling the filter.
		savedMedia = new ArrayList(shownMedia);
		filterText.setEnabled(true);

		if (shownMedia.isEmpty()) {
			// display no media
			mediaListView.setVisibility(View.GONE);
			noMediaText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void finish() {

		if (mediaPicked) {
			Intent data = new Intent();

			if (multiSelect) {

				// PlayMediaActivity reads this same key as a parcelable array list.
				data.putExtra("chooser-result",
						(ArrayList) mediaAdapter.getSelected());
			} else {

				// The single chosen item goes straight to the popup controller, and playback
				// starts only if the chooser was opened from the popup.
				popupController.setLocalMedia(mediaAdapter.getFirstSelected());

				if (fromPopup) {
					popupController.playPending();
				}
			}

			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}

		// Single-select closes restore the previous screen; multi-select closes do not.
		restoreOnFinish = !multiSelect;

		super.finish();
	}

	// **************
	// Android events
	// **************
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// inflate interface
		setContentView(R.layout.media_chooser);

		popupController = PopupMenuController.getInstance(null);
		// Thumbnail cache sized 5 * 1024 * 1024 = 5,242,880.
		mediaCache = new StoredBitmapCache(5 * 1024 * 1024, prefs);
		thumbnailLoader = new ImageLoader(this, mediaCache);
		mediaManager = new LocalMediaManager(this);

		// get references
		bodyLayout = (LinearLayout) findViewById(R.id.linearLayoutBody);
		footerLayout = (LinearLayout) findViewById(R.id.linearLayoutFooter);
		titleText = (TextView) findViewById(R.id.textViewTitle);
		videoFileText = (TextView) findViewById(R.id.textViewVideoFile);
		audioFileText = (TextView) findViewById(R.id.textViewAudioFile);
		noMediaText = (TextView) findViewById(R.id.textViewNoMedia);
		filterText = (EditText) findViewById(R.id.editTextFilter);
		mediaListView = (ListView) findViewById(R.id.listViewMedia);
		acceptButton = (Button) findViewById(R.id.buttonAccept);
		cancelButton = (Button) findViewById(R.id.buttonCancel);

		// assign listeners
		videoFileText.setOnClickListener(new VideoChooserClickListener(this));
		audioFileText.setOnClickListener(new AudioChooserClickListener(this));
		filterText.addTextChangedListener(new SearchTextWatcher(this));
		mediaListView.setOnScrollListener(new MediaChooserScrollListener(this));
		acceptButton.setOnClickListener(new MediaChooserDoneListener(this));
		cancelButton.setOnClickListener(new MediaChooserCancelListener(this));

		handleIntent(getIntent());
	}

	@Override
	public void onDestroy() {

		// Stops any running search before the thumbnail loader is shut down.
		LocalMediaManager.requestCancel();

		thumbnailLoader.shutdown();
		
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

		// Thumbnail loading is suspended while the activity is not in the foreground.
		thumbnailLoader.setPaused(true);
	}

	@Override
	public void onResume() {
		super.onResume();

		thumbnailLoader.setPaused(false);
		mediaAdapter.notifyDataSetChanged();
		// A pick counts only if it happens after the latest resume.
		mediaPicked = false;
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

/*
 * Shows the link passed in the media-link extra in an editable field, beneath a title that doubles
 * as a play button. MediaLinkOkListener handles the tap on that title.
 */
package com.vp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.torvazo.videopopup.R;
import com.vp.playback.PopupMenuController;

/**
 * Activity to edit and play a media link.
 */
public class MediaLinkActivity extends BaseActivity {

	private TextView titleText;
	EditText linkEdit;

	PopupMenuController popupController;

	private void handleIntent(Intent intent) {

		String mediaLocation = intent.getStringExtra("media-link");

		// The play button is enabled after every intent, whatever the link holds.
		linkEdit.setText(mediaLocation);
		updatePlayButton(true);
	}

	/**
	 * The icon and the enabled state are changed together, so a disabled button also looks
	 * disabled.
	 */
	void updatePlayButton(boolean enabled) {

		titleText.setCompoundDrawablesWithIntrinsicBounds(enabled ? R.drawable.ic_menu_play : R.drawable.ic_menu_disabled_play, 0, 0, 0);
		titleText.setEnabled(enabled);
	}

	// **************
	// Android events
	// **************

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// inflate interface
		setContentView(R.layout.media_link);

		popupController = PopupMenuController.getInstance(null);

		// get references
		titleText = (TextView) findViewById(R.id.textViewPlay);
		linkEdit = (EditText) findViewById(R.id.editTextLink);

		// assign listeners
		titleText.setOnClickListener(new MediaLinkOkListener(this));

		handleIntent(getIntent());
	}

	@Override
	public void onDestroy() {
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

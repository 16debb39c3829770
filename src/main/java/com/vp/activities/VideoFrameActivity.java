/*
 * Pulls frames from a video into a selectable grid and saves the chosen ones. handleIntent makes a
 * new frame list and adapter and starts extraction with the activity as FrameCaptureListener, so
 * onCaptureStart, onFrameReady and onEnd fill the grid and set the buttons. Selection lives in
 * each Thumbnail's checked flag, with selectedCount as the running total and the select-all
 * button's tag as its toggle state. Saving hands the frames to FrameTaskStarter, and progress
 * returns through onSaveStart, onSavingFile and onFinished, which closes the screen.
 */
package com.vp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.torvazo.common.AppUtils;
import com.torvazo.common.ProgressDialogHelper;
import com.torvazo.common.b.EventHandler;
import com.torvazo.videopopup.R;
import com.vp.adapters.VideoFrameAdapter;
import com.vp.beans.Thumbnail;
import com.vp.playback.FrameCaptureListener;
import com.vp.playback.FrameTaskStarter;
import com.vp.playback.ScreenshotListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//video frame generator screen
public class VideoFrameActivity extends BaseActivity implements FrameCaptureListener, ScreenshotListener {
	VideoFrameAdapter frameAdapter;
	private GridView framesGrid;
	private TextView noFramesView;
	private TextView saveButton;
	TextView selectAllButton;
	/**
	 * Shared with the adapter and changed in place; only handleIntent swaps it, together with a
	 * new adapter.
	 */
	List frames;
	/**
	 * Built each time save is pressed and null before that; the save callbacks use it.
	 */
	ProgressDialogHelper progressDialog;
	/**
	 * Count of checked frames, kept in step by the click handlers, reset on capture start and used
	 * as the total in onSavingFile.
	 */
	int selectedCount;
	FrameTaskStarter frameExtractor;
	
	/**
	 * The intent argument is not read. A new intent drops the old frames and restarts extraction,
	 * and framesGrid and frameExtractor must already be set.
	 */
	private void handleIntent(Intent intent) {
		frames = new ArrayList<Thumbnail>();
		frameAdapter = new VideoFrameAdapter(this, frames);
		framesGrid.setAdapter(frameAdapter);
		frameExtractor.startFrameExtract(this);
	}
	
	/**
	 * The tag holds the Boolean toggle state that the select-all click reads back; when it is
	 * checked, the icon shows unselect-all.
	 */
	private void setSelectAllChecked(boolean checked) {
		selectAllButton.setTag(checked);
		selectAllButton.setCompoundDrawablesWithIntrinsicBounds(checked ? R.drawable.ic_menu_unselect_all
				: R.drawable.ic_menu_select_all, 0, 0, 0);
	}
	
	/**
	 * Only the icon and the enabled state change; the toggle tag is left as it is.
	 */
	private void setSelectAllEnabled(boolean enabled) {
		selectAllButton.setCompoundDrawablesWithIntrinsicBounds(enabled ? R.drawable.ic_menu_select_all
				: R.drawable.ic_menu_disabled_select_all, 0, 0, 0);
		selectAllButton.setEnabled(enabled);
	}
	
	final void setSaveEnabled(boolean enabled) {
		saveButton.setCompoundDrawablesWithIntrinsicBounds(enabled ? R.drawable.ic_menu_save
				: R.drawable.ic_menu_disabled_save, 0, 0, 0);
		saveButton.setEnabled(enabled);
	}
	
	private void setFramesVisible(boolean visible) {
		framesGrid.setVisibility(visible ? View.VISIBLE : View.GONE);
		noFramesView.setVisibility(visible ? View.GONE : View.VISIBLE);
	}
	
	/**
	 * The toast ends with the count, for example " (12)", and finish then closes the screen.
	 */
	@Override
	public void onFinished(int fileCount) {
		progressDialog.dismissDialog();
		AppUtils.showLongToast(this,
				new StringBuilder(String.valueOf(getString(R.string.generated_images))).append(" (")
						.append(fileCount).append(")").toString());
		finish();
	}
	
	/**
	 * Frames arrive one by one during capture, and each one redraws the grid.
	 */
	@Override
	public void onFrameReady(Thumbnail thumbnail) {
		frames.add(thumbnail);
		frameAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Shows the file path and index over the selected total, for example "3/5".
	 */
	@Override
	public void onSavingFile(File file, int fileIndex) {
		progressDialog.setPrimaryText(file.toString());
		progressDialog
				.setSmallText(new StringBuilder(String.valueOf(fileIndex)).append("/").append(selectedCount)
						.toString());
	}
	
	/**
	 * A new capture starts with no frames and nothing selected, so save and select-all stay
	 * disabled until frames arrive.
	 */
	@Override
	public void onCaptureStart() {
		frames.clear();
		selectedCount = 0;
		setSaveEnabled(false);
		setSelectAllEnabled(false);
		setFramesVisible(true);
	}
	
	/**
	 * Select-all becomes usable only if at least one frame arrived; otherwise the no-frames text
	 * replaces the grid.
	 */
	@Override
	public void onEnd() {
		if (!frames.isEmpty()) {
			setSelectAllEnabled(true);
		} else {
			setFramesVisible(false);
		}
	}

	@Override
	public void onSaveStart() {
		progressDialog.showWithIcon(R.drawable.ic_menu_save, getString(R.string.saving_images), "..");
		progressDialog.setPrimaryProgress(-1);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_frame);
		// Created before handleIntent, which needs it.
		frameExtractor = new FrameTaskStarter(this);
		selectAllButton = (TextView) findViewById(R.id.textViewSelectAll);
		saveButton = (TextView) findViewById(R.id.textViewSave);
		noFramesView = (TextView) findViewById(R.id.textViewNoFrames);
		framesGrid = (GridView) findViewById(R.id.gridViewFrames);

		selectAllButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// select or unselect all frames
				boolean selectAll = selectAllButton.getTag() != null ? (Boolean) selectAllButton.getTag() : false;
				// set complement
				selectAll = !selectAll;
				// Sets every frame in a copy of the list. With 8 frames and no tag, the null tag
				// counts as false, so all 8 are checked and selectedCount becomes 8; a second tap
				// unchecks them all and sets it to 0.
				List<Thumbnail> snapshot = new ArrayList<Thumbnail>(frames);
				for (Thumbnail frame : snapshot) {
					frame.setChecked(selectAll);
				}
				selectedCount = selectAll ? frames.size() : 0;
				setSelectAllChecked(selectAll);
				setSaveEnabled(selectAll);
				frameAdapter.notifyDataSetChanged();
			}
		});

		saveButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// save selected frames
				setSaveEnabled(false);
				// Each save gets a new dialog whose abort button cancels FrameTaskStarter and closes
				// the screen.
				progressDialog = new ProgressDialogHelper(VideoFrameActivity.this, false);
				// requestCancel is static, so abort needs no reference to the running task, and
				// the screen then closes.
				progressDialog.setButton(getString(R.string.abort), new EventHandler() {
					@Override
					public void handle(Object... eventData) {
						FrameTaskStarter.requestCancel();
						finish();
					}
				});
				// The preparing text shows until onSaveStart replaces it with the saving dialog.
				progressDialog.showPreparing(getString(R.string.preparing));
				// The activity is the listener, so progress comes back through onSaveStart,
				// onSavingFile and onFinished.
				frameExtractor.startScreenshotSave(frames, VideoFrameActivity.this);
			}
		});

		framesGrid.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView adapterView, View view, int position, long id) {
				Thumbnail frame = (Thumbnail) adapterView.getItemAtPosition(position);
				// toggle selection
				frame.setChecked(!frame.isChecked());
				// The count follows the new flag.
				if (frame.isChecked()) {
					selectedCount++;
				} else {
					selectedCount--;
				}
				// With 5 frames, checking the fifth shows the unselect-all icon, and unchecking
				// one goes back to select-all; save stays enabled while at least one frame is
				// checked.
				setSelectAllChecked(selectedCount >= frames.size());
				setSaveEnabled(selectedCount > 0);
				frameAdapter.notifyDataSetChanged();
			}
		});

		// Runs last, after the views and listeners are in place.
		handleIntent(getIntent());
	}

	/**
	 * Calls requestCancel, as the abort button does, before the screen goes away.
	 */
	@Override
	public void onDestroy() {
		// Calls requestCancel, as the abort button does, before the screen goes away.
		FrameTaskStarter.requestCancel();
		super.onDestroy();
	}

	@Override
	public void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		// A new intent restarts extraction on the same instance.
		handleIntent(newIntent);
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

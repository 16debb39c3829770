/*
 * Shows the progress of one running download and lets the user stop it. loadDownload looks the
 * task up in the shared PopupMenuController's downloads by the "download-id" extra, fills the
 * views and registers this screen as the task's DownloadListener. From then on, onProgress and
 * onFinished redraw the screen from the task's callbacks. The listener is cleared when the screen
 * switches task, when the task finishes and when the screen is destroyed, so a task never writes
 * into views of a screen it no longer belongs to.
 */
package com.vp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvazo.common.AppUtils;
import com.torvazo.common.comps.TextProgressBar;
import com.torvazo.videopopup.R;
import com.vp.playback.DownloadListener;
import com.vp.playback.DownloadTask;
import com.vp.playback.PopupMenuController;

public class DownloadEditorActivity extends BaseActivity implements DownloadListener {

	/**
	 * Task currently shown. It stays null until loadDownload finds one, and this screen is its
	 * listener until it is replaced or finishes.
	 */
	DownloadTask download;
	private PopupMenuController popupController;
	private TextView titleView;
	private TextView stopView;
	private TextView nameView;
	private TextView scopeView;
	private TextView descriptionView;
	private TextProgressBar progressBar;

	private void loadDownload(Intent intent) {
		// A missing extra yields id 0, which is looked up like any other id.
		int downloadId = intent.getIntExtra("download-id", 0);

		// a download shown before stops reporting to this screen
		if (this.download != null) {
			this.download.setListener(null);
		}

		this.download = (DownloadTask) popupController.getDownloads().get(downloadId);

		if (this.download == null) {
			// If no task matches the id there is nothing to show, so the screen closes at once.
			finish();
		} else {
			// A freshly loaded task starts with stop enabled and a determinate bar; the onProgress
			// replay below may switch the bar to indeterminate.
			setStopEnabled(true);

			progressBar.setVisibility(View.VISIBLE);
			progressBar.setIndeterminate(false);

			titleView.setText(download.getBean().getBaseName());
			nameView.setText(download.getTargetFile().toString());
			descriptionView.setText("URL: " + download.getBean().getPath());
			// Replays the task's last known progress so the screen is current before live
			// callbacks arrive through setListener.
			onProgress(download.getLastProgress(), download.getProgressText());
			
			download.setListener(this);
		}
	}

	/**
	 * Swaps the stop icon between its normal and disabled drawables together with the enabled
	 * flag, so the icon always matches whether clicks are accepted.
	 */
	void setStopEnabled(boolean enabled) {
		stopView.setCompoundDrawablesWithIntrinsicBounds(enabled ? R.drawable.ic_menu_cancel :
			R.drawable.ic_menu_disabled_cancel, 0, 0, 0);
		stopView.setEnabled(enabled);
	}

	@Override
	public void onProgress(int progress, String progressText) {
		// A negative value means the amount is unknown. For example, 42 sets the bar to 42 with
		// text "42%", while -1 makes the bar indeterminate with no text.
		if (progress >= 0) {
			progressBar.setProgress(progress);
			progressBar.setText(progress + "%");
		} else {
			progressBar.setIndeterminate(true);
			progressBar.setText("");
		}
		scopeView.setText(progressText);
	}

	@Override
	public void onFinished(boolean succeeded, String label, String details) {
		// Stop is disabled and the bar hidden first, then the task stops reporting here before its
		// result text is written and the screen closes.
		setStopEnabled(false);

		progressBar.setVisibility(View.GONE);

		download.setListener(null);

		nameView.setText(label);
		scopeView.setText(details);
		descriptionView.setText(download.getTargetFile().toString());

		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.download_editor);
		
		popupController = PopupMenuController.getInstance(null);

        titleView = (TextView)findViewById(R.id.textViewTitle);
        stopView = (TextView)findViewById(R.id.textViewStop);
        nameView = (TextView)findViewById(R.id.textViewName);
        scopeView = (TextView)findViewById(R.id.textViewScope);
        descriptionView = (TextView)findViewById(R.id.textViewDescription);
        progressBar = (TextProgressBar)findViewById(R.id.progressBar);

        AppUtils.enableMarquee(titleView);
        stopView.setOnClickListener(new StopDownloadClickListener(this));

        loadDownload(getIntent());
	}

	@Override
	public void onDestroy() {
		// Detaching keeps the task from calling into a destroyed screen; download is still null if
		// onCreate closed the screen without finding a task.
		if (download != null) {
			download.setListener(null);
		}
		super.onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		loadDownload(intent);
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

/*
 * Asks for confirmation before cancelling DownloadEditorActivity's download, with the stop button
 * disabled while the dialog is open.
 */
package com.vp.activities;

import android.view.View;

import com.torvazo.common.DialogHelper;
import com.torvazo.common.b.EventHandler;
import com.torvazo.videopopup.R;

class StopDownloadClickListener implements android.view.View.OnClickListener {
	final DownloadEditorActivity activity;

	StopDownloadClickListener(DownloadEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.setStopEnabled(false);
		DialogHelper.showConfirmDialogWithIcon(activity, activity.getString(R.string.stop_download),
				activity.getString(R.string.sure_stop_download), R.drawable.ic_dialog_info, null, null,
				new EventHandler() {
					@Override
					public void handle(Object... eventData) {
						// Only the second handler re-enables the button, so after a cancel it
						// stays disabled.
						activity.download.cancel();
					}

				}, new EventHandler() {
					@Override
					public void handle(Object... eventData) {
						activity.setStopEnabled(true);
					}

				});
	}
}

/*
 * Asks for confirmation before emptying PlayMediaActivity's playlist, with the clear button
 * disabled while the dialog is open.
 */
package com.vp.activities;

import android.view.View;

import com.torvazo.common.DialogHelper;
import com.torvazo.common.b.EventHandler;
import com.torvazo.videopopup.R;

class ClearPlaylistClickListener implements android.view.View.OnClickListener {
	final PlayMediaActivity activity;

	ClearPlaylistClickListener(PlayMediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// clear playlist
		activity.updateClearButton(false);
		// The first handler empties the list and the second only re-enables the button, so after a
		// clear the button stays disabled.
		DialogHelper.showConfirmDialogWithIcon(activity, activity.getString(R.string.clear_playlist),
				activity.getString(R.string.sure_clear_playlist), R.drawable.ic_dialog_info, null, null,
				new EventHandler() {
					@Override
					public void handle(Object... eventData) {
						// mediaItems is emptied before refreshMedia(true), so the refresh works on
						// an empty list.
						activity.mediaItems.clear();
						activity.refreshMedia(true);
					}

				}, new EventHandler() {
					@Override
					public void handle(Object... eventData) {
						activity.updateClearButton(true);
					}

				});
	}
}

/*
 * Asks for confirmation before wiping the history shown in HistListActivity, with the clear button
 * disabled while the dialog is open.
 */
package com.vp.activities;

import android.view.View;

import com.torvazo.common.DialogHelper;
import com.torvazo.common.b.EventHandler;
import com.torvazo.videopopup.R;

class ClearHistoryClickListener implements android.view.View.OnClickListener {
	final HistListActivity activity;

	ClearHistoryClickListener(HistListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// clear all history
		activity.setClearEnabled(false);
		// The first handler clears and the second only re-enables the button, so after a clear the
		// button stays disabled.
		DialogHelper.showConfirmDialogWithIcon(activity, activity.getString(R.string.clear_history),
				activity.getString(R.string.sure_delete_history), R.drawable.ic_dialog_info, null, null,
				new EventHandler() {
					@Override
					public void handle(Object... eventData) {
						// Stored history, the in-memory list and the adapter are emptied together
						// so that no stale rows stay on screen, and then the list is hidden.
						activity.historyManager.clearHistory();
						activity.mediaList.clear();
						activity.historyAdapter.notifyDataSetChanged();
						activity.setListVisible(false);
					}

				}, new EventHandler() {
					@Override
					public void handle(Object... eventData) {
						activity.setClearEnabled(true);
					}

				});
	}
}

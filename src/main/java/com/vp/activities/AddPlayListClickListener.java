package com.vp.activities;

import android.text.InputType;
import android.view.View;

import com.torvazo.common.DialogHelper;
import com.torvazo.videopopup.R;

/**
 * The add playlist button listener.
 */
class AddPlayListClickListener implements View.OnClickListener {

	/** The activity. */
	final PlayListActivity activity;

	/**
	 * Instantiates a new add playlist listener.
	 * 
	 * @param activity
	 *            The activity
	 */
	AddPlayListClickListener(PlayListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The add button is disabled while the name dialog is open. The name callback re-enables
		// it once a name is accepted, and the cancel callback does so on cancel.
		activity.updateAddButton(false);
		DialogHelper
				.showInputDialogWithIcon(activity,
						activity.getString(R.string.add_playlist), activity
								.getString(R.string.enter_playlist_name)
								+ ":", R.drawable.ic_menu_add, null,
						InputType.TYPE_CLASS_TEXT, null, null,
						new PlayListNameCallback(this),
						new PlayListCancelCallback(this));
	}
}

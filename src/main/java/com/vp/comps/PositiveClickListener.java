/*
 * Handles the dialog's positive button. When dismissOnClick is set it dismisses the dialog first,
 * then it calls the callback if one was given. setPositiveButton rejects having neither.
 */
package com.vp.comps;

import android.view.View;

import com.torvazo.common.b.EventHandler;

class PositiveClickListener implements View.OnClickListener {

	final PopupDialogView dialog;
	private final boolean dismissOnClick;
	private final EventHandler callback;

	PositiveClickListener(PopupDialogView dialog, boolean dismissOnClick,
			EventHandler h) {

		this.dialog = dialog;
		this.dismissOnClick = dismissOnClick;
		this.callback = h;
	}

	public void onClick(View v) {

		if (dismissOnClick)
			dialog.dismiss();
		if (callback != null)
			callback.handle();
	}
}

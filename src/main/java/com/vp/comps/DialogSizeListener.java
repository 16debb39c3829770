/*
 * Caps the dialog container at the width and height given at construction by writing those limits
 * into the container's existing layout params.
 */
package com.vp.comps;

import android.view.ViewGroup;

class DialogSizeListener implements OnSizeChangedListener {

	final PopupDialogView dialog;
	private final int maxWidth;
	private final int maxHeight;

	DialogSizeListener(PopupDialogView dialog, int maxWidth, int maxHeight) {

		this.dialog = dialog;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
	}

	public void onSizeChanged(int w, int h, int oldw, int oldh) {

		final ViewGroup.LayoutParams params;

		params = dialog.container.getLayoutParams();
		// Each axis is checked on its own, so a size at or under its limit leaves that dimension
		// of the params untouched.
		if (w > maxWidth)
			params.width = maxWidth;
		if (h > maxHeight)
			params.height = maxHeight;
	}
}

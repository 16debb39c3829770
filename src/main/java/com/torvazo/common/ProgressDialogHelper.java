/*
 * Offers a progress dialog API that never touches views directly. Each public method only posts a
 * coded message to a ProgressHandler, which builds and updates the dialog on the Looper thread the
 * handler was bound to when this object was constructed. The constructor queues message 0 first,
 * so the dialog exists before any later message is processed.
 */
package com.torvazo.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvazo.common.b.EventHandler;
import com.torvazo.common.comps.TextProgressBar;

public class ProgressDialogHelper {

	private static final String logTag = ProgressDialogHelper.class.getName();
	
	/**
	 * These fields are package-visible because ProgressHandler creates and fills them. dialog is
	 * null before message 0 is handled and after dismissal.
	 */
	AlertDialog dialog; 
	TextProgressBar primaryProgress;
	TextProgressBar secondaryProgress;
	TextView primaryText;
	TextView smallText;
	TextView secondaryText;
	LinearLayout componentsLayout;
	LinearLayout prepareLayout;
	
	final Context context;
	final boolean showExtras;
	private final ProgressHandler handler;

	public ProgressDialogHelper(Context context, boolean showExtras) {
		this.context = context;
		this.showExtras = showExtras;
		handler = new ProgressHandler(this);
		handler.obtainMessage(0).sendToTarget();
	}

	public void dismissDialog() {
		handler.obtainMessage(10).sendToTarget();
	}

	public void setPrimaryProgress(int progress) {
		// Negative values, such as -1, make the bar indeterminate.
		handler.obtainMessage(8, Integer.valueOf(progress)).sendToTarget();
	}

	public void showWithIcon(int iconResId, String title, String text) {
		handler.obtainMessage(2, new Object[] { Integer.valueOf(iconResId), title, text }).sendToTarget();
	}

	public void showPreparing(String detailText) {
		handler.obtainMessage(1, detailText).sendToTarget();
	}
	
	public void setButton(String caption, EventHandler listener) {
		handler.obtainMessage(3, new Object[] { Integer.valueOf(DialogInterface.BUTTON_POSITIVE), caption, listener }).sendToTarget();
	}

	public void setPrimaryText(String text) {
		handler.obtainMessage(5, text).sendToTarget();
	}

	public void setSmallText(String text) {
		handler.obtainMessage(6, text).sendToTarget();
	}

}

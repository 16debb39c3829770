/*
 * Adapts an EventHandler to a dialog cancel callback, calling handle() on each cancel;
 * ProgressHandler installs it for message 4.
 */
package com.torvazo.common;

import android.content.DialogInterface;

import com.torvazo.common.b.EventHandler;

class CancelClickListener implements DialogInterface.OnCancelListener {
	final ProgressHandler owner;
	private final EventHandler listener;

	CancelClickListener(ProgressHandler owner, EventHandler listener) {
		this.owner = owner;
		this.listener = listener;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		listener.handle();
	}

}

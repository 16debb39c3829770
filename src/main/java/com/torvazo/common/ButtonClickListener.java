/*
 * Adapts an EventHandler to a dialog button: each click calls handle(), whatever button index is
 * passed; ProgressHandler installs it for message 3.
 */
package com.torvazo.common;

import android.content.DialogInterface;

import com.torvazo.common.b.EventHandler;

class ButtonClickListener implements DialogInterface.OnClickListener {
	final ProgressHandler owner;
	private final EventHandler listener;

	ButtonClickListener(ProgressHandler owner, EventHandler listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		listener.handle();
	}

}

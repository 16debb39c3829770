/*
 * Runs on the thread that created it, and for any message shows the spritesheet's next frame in
 * the view.
 */
package com.vp.comps;

import android.os.Handler;
import android.os.Message;

class LoadingHandler extends Handler {

	final LoadingImageView view;

	LoadingHandler(LoadingImageView view) {

		super();
		this.view = view;
	}

	public void handleMessage(Message msg) {

		view.setImageBitmap(view.tileset.nextFrame());
	}
}

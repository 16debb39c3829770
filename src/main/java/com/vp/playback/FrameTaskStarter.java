/*
 * Starts background frame work. Each start method spawns a thread that runs a starter; the starter
 * waits on the two flags for the previous task, then launches its own task. cancelGate and
 * busyGate are static, so every FrameTaskStarter instance shares them. The lock the starters hold
 * is the instance, so only starters from the same FrameTaskStarter exclude one another.
 */
package com.vp.playback;

import android.content.Context;

import com.torvazo.common.UiHandler;
import com.torvazo.common.beans.Flag;
import com.vp.comps.VideoController;

import java.util.List;

public class FrameTaskStarter {

	final FrameGrabber frameGrabber;
	final VideoController player;
	final UiHandler handler;
	final Context context;

	static Flag cancelGate = new Flag(), busyGate = new Flag();

	static final String TAG = FrameTaskStarter.class.getName();

	public FrameTaskStarter(final Context context) {

		this.context = context;

		player = VideoController.getInstance(context);
		frameGrabber = new FrameGrabber(context);
		handler = new UiHandler(context);
	}

	/**
	 * Raises the shared cancel flag without starting any work.
	 */
	public static void requestCancel() {

		cancelGate.setEnabled(true);
	}

	public void startFrameExtract(final FrameCaptureListener listener) {

		new Thread(new FrameExtractStarter(this, listener)).start();
	}

	public void startScreenshotSave(final List list, final ScreenshotListener callback) {

		new Thread(new ScreenshotSaveStarter(this, list, callback)).start();
	}
}

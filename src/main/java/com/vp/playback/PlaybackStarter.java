package com.vp.playback;

import android.content.Context;

import com.torvazo.common.UiHandler;
import com.torvazo.common.beans.Flag;
import com.vp.comps.VideoController;

import java.util.List;

/**
 * Starts frame work on new threads, waiting between runs on two static flags shared by every
 * instance.
 */
public class PlaybackStarter {

	final FrameGrabber frameGrabber;
	final VideoController player;
	final UiHandler handler;
	final Context context;

	static Flag cancelGate = new Flag(), busyGate = new Flag();

	static final String TAG = PlaybackStarter.class.getName();

	public PlaybackStarter(final Context context) {

		this.context = context;

		player = VideoController.getInstance(context);
		frameGrabber = new FrameGrabber(context);
		handler = new UiHandler(context);
	}

	/**
	 * Raises the shared start flag without starting any work.
	 */
	public static void blockStart() {

		cancelGate.setEnabled(true);
	}

	public void startRequest(final FrameCaptureListener request) {

		new Thread(new PlaybackStartTask(this, request)).start();
	}

	public void startListRequest(final List list, final ScreenshotListener callback) {

		new Thread(new PlaybackListStartTask(this, list, callback)).start();
	}
}

/*
 * Wraps one MediaMetadataRetriever that pulls still frames from a local content URI or a remote
 * path. open releases any earlier retriever, prepares a new one and records success in prepared.
 * The frame getters return null until open succeeds, and again after close. Every retriever error
 * is caught and logged, so callers see false or null and never an exception.
 */
package com.vp.playback;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.vp.enums.MediaType;

public class FrameGrabber {

	private static final String TAG = FrameGrabber.class.getName();

	private final Context context;

	private MediaMetadataRetriever retriever;

	private boolean prepared;

	public FrameGrabber(final Context context) {

		this.context = context;
	}

	public synchronized Bitmap getFrameAtSecond(final int seconds, final int optionId) {

		// The long literal keeps the multiply in long arithmetic; for example, 90 becomes 90000.
		return getFrameAt(seconds * 1000l, optionId);
	}

	@SuppressWarnings("deprecation")
	public synchronized Bitmap getFrameAt(final long time, final int optionId) {

		Bitmap frame = null;

		if (prepared) {

			try {

				// -1 selects the one-argument overload; any other value is passed on as the
				// retrieval option.
				if (optionId != -1) {
					frame = retriever.getFrameAtTime(time, optionId);
				} else {
					frame = retriever.getFrameAtTime(time);
				}
			} catch (Exception ex) {
				Log.e(TAG, "getFrameAtTime error", ex);
			}
		}

		return frame;
	}

	@SuppressWarnings("deprecation")
	public synchronized void close() {

		prepared = false;

		if (retriever != null) {

			try {
				retriever.release();
			} catch (Exception ex) {
				Log.e(TAG, "release error", ex);
			}
		}
	}

	@SuppressWarnings({ "deprecation" })
	public boolean open(final String mediaPath, final MediaType mediaType) {

		// Closing first releases the old retriever and leaves prepared false, so a failed open
		// returns false and later getters return null.
		close();

		// Below this platform level nothing is prepared, and open returns false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {

			try {

				retriever = new MediaMetadataRetriever();

				if (mediaType.isLocal()) {
					retriever.setDataSource(context, Uri.parse(mediaPath));
				} else {
					retriever.setDataSource(mediaPath);
				}

				prepared = true;
			} catch (Exception ex) {
				Log.e(TAG, "prepare error", ex);
			}
		}

		return prepared;
	}
}

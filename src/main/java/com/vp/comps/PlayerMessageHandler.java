package com.vp.comps;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler on the creating thread's looper; the weak reference lets the player be collected while
 * messages wait in the queue.
 */
class PlayerMessageHandler extends Handler {

	private final WeakReference playerRef;

	public PlayerMessageHandler(VideoController player) {
		super();
		this.playerRef = new WeakReference(player);
	}

	@Override
	public void handleMessage(Message msg) {

		VideoController player = (VideoController) playerRef.get();

		// Messages arriving after the player is collected or released are dropped.
		if (player != null && !player.isReleased()) {
			switch (msg.what) {

			// plays the player
			case 1:

				player.prepareMedia(player.currentPlayMedia, false);
				break;

			case 2:
				player.onError(null, MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
				break;

			// hides the controls
			case 3:

				player.hide();
				break;

			// updates the progress in the controls
			case 4:

				int currentTime = player.updateProgress();
				if (!player.scrubbing && player.controllerShown
						&& player.isPlaying()) {
					// wait until the next full second of playback
					long delay = 1000 - (currentTime % 1000);
					// E.g. at 2300 ms the delay is 700, so updates land on whole seconds; the loop
					// ends while scrubbing, hidden or not playing.
					sendMessageDelayed(obtainMessage(4),
							delay);
				}
				break;

			// refreshes the layout of the player
			case 6:
				player.refreshLayout();
				break;

			default:
				break;
			}
		}
	}
}

package com.vp.comps;

import android.widget.SeekBar;

import com.torvazo.common.AppUtils;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final VideoController player;

	SeekBarListener(VideoController player) {
		this.player = player;
	}

	/**
	 * changes in the seek bar's progress
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		// Seeks only on user drags, once prepared and while isChannelMedia is false.
		if (fromUser && player.prepared && !player.isChannelMedia()) {

			long duration = player.getDuration();
			// Progress is per mille of the duration, e.g. 250 of 120000 gives 30000.
			long newposition = (duration * progress) / 1000L;
			player.seekTo((int) newposition, player.isPlaying());

			// update current time
			player.currentTimeText.setText(
				AppUtils.formatDuration(
					(int) newposition
				)
			);
		}
	}

	/**
	 * called when a tracking starts
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

		// Keeps the controls up for an hour while dragging and stops progress messages so they
		// don't move the thumb.
		player.show(3600000);
		player.scrubbing = true;
		player.handler.removeMessages(4);
	}

	/**
	 * called when a tracking stops
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		player.scrubbing = false;
		player.hideDelayed();
		// Restarts the progress loop at once rather than waiting for the next tick.
		player.handler.sendEmptyMessage(4);
	}
}

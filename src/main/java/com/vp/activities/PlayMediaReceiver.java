package com.vp.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vp.beans.PlayMediaBean;

class PlayMediaReceiver extends BroadcastReceiver {
	final PlayMediaActivity activity;

	PlayMediaReceiver(PlayMediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String event = intent.getStringExtra(Intent.EXTRA_KEY_EVENT);
		// A "set-media" broadcast applies only when this screen shows the store's current
		// playlist.
		if ("set-media".equals(event) && (activity.playList.getId() == activity.playListStore.getCurrentListId())) {
			activity.currentMedia = intent.getParcelableExtra("play-media-bean");
			// A position equal to the list size means an appended item, and only local media have a
			// stored duration. An item that is not in the list makes the whole playlist reload.
			if (activity.currentMedia.getPosition() == activity.mediaItems.size()) {
				// new item
				if (activity.currentMedia.getMediaType().isLocal()) {
					activity.playListStore.loadDuration(activity.currentMedia);
				}
				activity.mediaItems.add(activity.currentMedia);
			} else if (!activity.mediaItems.contains(activity.currentMedia)) {
				// changed item
				activity.playListStore.loadMediaAsync(activity.playList.getId(), activity);
			}
			activity.mediaAdapter.notifyDataSetChanged();
			activity.updateClearButton(true);
			activity.updateListVisibility(true);
		}
	}
}

/*
 * Makes the tapped playlist row the current media and marks this playlist as current in the store.
 * It then hands the whole list and the item's position to the popup controller and closes the
 * screen. Playback starts here only when the screen was opened from the popup.
 */
package com.vp.activities;

import android.view.View;
import android.widget.AdapterView;

import com.vp.beans.PlayMediaBean;

class PlaylistItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final PlayMediaActivity activity;

	PlaylistItemClickListener(PlayMediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// prepare and start playing item
		activity.currentMedia = (PlayMediaBean) parent.getItemAtPosition(position);
		// PlayMediaReceiver accepts "set-media" broadcasts only while this list's id equals the
		// store's current list id, so this line turns them on for this list.
		activity.playListStore.setCurrentListId(activity.playList.getId());
		activity.mediaAdapter.notifyDataSetChanged();
		activity.popupController.setPlayList(activity.mediaItems);
		// Selects by the bean's own position field, not by the clicked row index.
		activity.popupController.selectPlayPosition(activity.currentMedia.getPosition());
		// It plays here only when this screen was opened from the popup.
		if (activity.fromPopup) {
			activity.popupController.playPending();
		}
		activity.changed = true;
		activity.finish();
	}
}

/*
 * Lets the user type a media path or link into an input dialog. A non-blank entry becomes a
 * PlayMediaBean through MediaHelper and is appended to PlayMediaActivity's playlist, which is then
 * refreshed. The add-link button is disabled while the dialog is open and is enabled again on
 * either outcome.
 */
package com.vp.activities;

import android.text.InputType;
import android.view.View;

import com.torvazo.common.AppUtils;
import com.torvazo.common.DialogHelper;
import com.torvazo.common.b.EventHandler;
import com.torvazo.videopopup.R;
import com.vp.beans.PlayMediaBean;
import com.vp.media.MediaHelper;

class ExternalLinkClickListener implements android.view.View.OnClickListener {
	final PlayMediaActivity activity;

	ExternalLinkClickListener(PlayMediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// external media
		activity.updateAddLinkButton(false);
		// The prompt is the external_media_ex string followed by ":", and the input is plain text.
		DialogHelper.showInputDialogWithIcon(activity, activity.getString(R.string.external_media),
				new StringBuilder(String.valueOf(activity.getString(R.string.external_media_ex))).append(":").toString(),
				R.drawable.ic_menu_add_link, null, InputType.TYPE_CLASS_TEXT, null, null, new EventHandler() {
					@Override
					public void handle(Object... eventData) {
						// eventData[0] holds the entered text. Text that AppUtils.isBlank rejects
						// adds nothing, but the button is still re-enabled below.
						String mediaPath = (String) eventData[0];
						if (!AppUtils.isBlank(mediaPath)) {
							PlayMediaBean mediaBean = MediaHelper.createMediaBean(activity, mediaPath);
							// The new item's position is its index at the end of mediaItems. Only
							// local media have a stored duration.
							mediaBean.setPosition(activity.mediaItems.size());
							if (mediaBean.getMediaType().isLocal()) {
								activity.playListStore.loadDuration(mediaBean);
							}
							activity.mediaItems.add(mediaBean);
							activity.refreshMedia(false);
						}
						// Re-enabled whether or not an item was added.
						activity.updateAddLinkButton(true);
					}

				}, new EventHandler() {
					@Override
					public void handle(Object... eventData) {
						activity.updateAddLinkButton(true);
					}

				});
	}
}

/*
 * Filters the chooser's savedMedia into shownMedia on each text change, keeping items whose title
 * contains the typed text in any case. Blank text brings back the full list. The result decides
 * whether the list or the no-media label shows, and nothing happens while savedMedia is still
 * null.
 */
package com.vp.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.torvazo.common.AppUtils;
import com.vp.beans.LocalMediaBean;

import java.util.List;

/**
 * Narrows savedMedia into shownMedia by case-insensitive substring match on the path.
 */
class SearchTextWatcher implements TextWatcher {
	final MediaChooserActivity activity;

	SearchTextWatcher(MediaChooserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence input, int start, int before, int count) {
		// search in media items as user types
		if (activity.savedMedia != null) {
			String searchText = input.toString();
			// Both sides are lowercased, so typing "cli" keeps a title of "My Clip".
			if (!AppUtils.isBlank(searchText)) {
				activity.shownMedia.clear();
				for (LocalMediaBean mediaBean : (List<LocalMediaBean>) activity.savedMedia) {
					if (mediaBean.getTitle().toLowerCase().contains(searchText.toLowerCase())) {
						activity.shownMedia.add(mediaBean);
					}
				}
				activity.mediaAdapter.notifyDataSetChanged();
			} else if (activity.shownMedia.size() != activity.savedMedia.size()) {
				activity.shownMedia.clear();
				activity.shownMedia.addAll(activity.savedMedia);
				activity.mediaAdapter.notifyDataSetChanged();
			}
			// An empty result hides the list and shows noMediaText instead.
			boolean mediaFound = !activity.shownMedia.isEmpty();
			activity.mediaListView.setVisibility(mediaFound ? View.VISIBLE : View.GONE);
			activity.noMediaText.setVisibility(mediaFound ? View.GONE : View.VISIBLE);
		}
	}
}

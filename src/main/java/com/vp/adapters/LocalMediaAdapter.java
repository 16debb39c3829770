/*
 * Binds LocalMediaBean items to chooser rows and keeps the user's selection. A row click goes
 * through LocalMediaClickListener, which toggles the item with toggleSelection and then reports it
 * to the MediaSelectionListener. In single-select mode the selection holds at most one item and
 * checkboxes are hidden; in multi-select mode the selection holds the checked items in the order
 * they were clicked.
 */
package com.vp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvazo.common.ImageLoader;
import com.torvazo.common.b.ImageSize;
import com.torvazo.videopopup.R;
import com.vp.beans.LocalMediaBean;

import java.util.ArrayList;
import java.util.List;

public class LocalMediaAdapter extends ArrayAdapter<LocalMediaBean> {

	private final boolean multiSelect;
	private final LayoutInflater inflater;
	private final ImageLoader imageLoader;
	/**
	 * Selected items in click order; contains and remove compare by equals. getSelected returns
	 * this list itself, so callers see later changes.
	 */
	private final List selected = new ArrayList<>();
	final MediaSelectionListener listener;
	
	public LocalMediaAdapter(Context context, List<LocalMediaBean> mediaData, boolean multiSelect, ImageLoader imageLoader, MediaSelectionListener listener) {
		super(context, 0, mediaData);
		this.multiSelect = multiSelect;
		this.imageLoader = imageLoader;
		this.listener = listener;
		this.inflater = LayoutInflater.from(context);
	}
	
	public LocalMediaBean getFirstSelected() {
		// Returns null when nothing is selected.
		return selected.size() > 0 ? (LocalMediaBean)selected.get(0) : null;
	}
	
	public void toggleSelection(LocalMediaBean media) {
		// Single-select clears first. With [A] selected, clicking A clears, then re-adds A, giving
		// [A], and clicking B gives [B]. In multi-select, clicking A in [A] gives [].
		if (!multiSelect) {
			selected.clear();
		}
		if (!selected.contains(media)) {
			selected.add(media);
		} else {
			selected.remove(media);
		}
		// Redraws rows so the checkboxes match the new selection.
		notifyDataSetChanged();
	}
	
	public List getSelected() {
		return selected;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.media_chooser_row, null);
		} else {
			view = convertView;
		}
		
		LocalMediaBean media = getItem(position);
		
		CheckBox chkBox = (CheckBox)view.findViewById(R.id.checkBoxSelection);
		// Checkbox state is only set in multi-select mode; otherwise the box is hidden.
		if (multiSelect) {
			chkBox.setChecked(selected.contains(media));
		}
		chkBox.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
	
		TextView titleView = (TextView)view.findViewById(R.id.textViewTitle);
		titleView.setText(media.getTitle());
		
		TextView sizeView = (TextView)view.findViewById(R.id.textViewSize);
		sizeView.setText(media.getSize());
		
		TextView durationView = (TextView)view.findViewById(R.id.textViewDuration);
		durationView.setText(media.getDuration());
		
		ImageView imageView = (ImageView)view.findViewById(R.id.imageViewIcon);
        // Any item that is not video gets the audio placeholder.
        int resId = media.getType().isVideo() ? 
        		com.torvazo.videopopup.R.drawable.empty_video_thumb :
        			com.torvazo.videopopup.R.drawable.empty_audio_thumb;
        imageLoader.display(media.getPath(), ImageSize.SMALL, com.torvazo.videopopup.R.drawable.loading_media_thumb, resId, imageView);
        
        
        // A new listener on every bind, so a recycled row toggles the item it now shows.
        view.setOnClickListener(new LocalMediaClickListener(this, media));
	
		return view;
	}
}

/*
 * Binds HistMediaBean entries to history rows: a label, a formatted date, a thumbnail from
 * ImageLoader and a remove button. Clicks on the remove button go through HistRemoveListener to
 * the HistMediaListener given at construction. Rows are reused from convertView when one is
 * offered.
 */
package com.vp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvazo.common.ImageLoader;
import com.torvazo.common.b.ImageSize;
import com.torvazo.videopopup.R;
import com.vp.beans.HistMediaBean;

import java.util.List;

public class HistMediaAdapter extends ArrayAdapter<HistMediaBean> {

	private final LayoutInflater inflater;
	private final ImageLoader imageLoader;
	/**
	 * Package-visible so HistRemoveListener can forward clicks to it.
	 */
	final HistMediaListener listener;
	
	public HistMediaAdapter(Context context, List<HistMediaBean> histData, ImageLoader imageLoader, HistMediaListener listener) {
		// The resource id is 0 because getView inflates its own rows.
		super(context, 0, histData);
		this.imageLoader = imageLoader;
		this.listener = listener;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.hist_list_row, null);
		} else {
			view = convertView;
		}
		
		HistMediaBean media = getItem(position);
		
		TextView titleView = (TextView)view.findViewById(R.id.textViewTitle);
		titleView.setText(media.getLabel());
		
		TextView dateView = (TextView)view.findViewById(R.id.textViewDate);
		dateView.setText(media.getFormattedDate());
		
		ImageView imageView = (ImageView)view.findViewById(R.id.imageViewIcon);
		
		// The type picks the fallback thumbnail: video, audio, or a generic one for anything else.
		// It is passed to the loader after the loading drawable.
		int resId;
		if (media.getType().isVideo()) {
	        resId = com.torvazo.videopopup.R.drawable.empty_video_thumb;
		} else if (media.getType().isAudio()) {
	        resId = com.torvazo.videopopup.R.drawable.empty_audio_thumb;
		} else {
        	resId = com.torvazo.videopopup.R.drawable.empty_media_thumb;
		}
		
        imageLoader.display(media.getPath(), ImageSize.SMALL, com.torvazo.videopopup.R.drawable.loading_media_thumb, resId, imageView);
        
        
        TextView removeView = (TextView)view.findViewById(R.id.textViewClose);
        // A new listener on every bind, so a recycled row removes the entry it now shows, not the
        // one it showed before.
        removeView.setOnClickListener(new HistRemoveListener(this, media));
        
        return view;
	}
}

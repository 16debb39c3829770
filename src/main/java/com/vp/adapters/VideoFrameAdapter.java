/*
 * Shows Thumbnail frames. Each item shows its bitmap, its id formatted as an SRT time stamp and a
 * selection marker when the thumbnail is checked.
 */
package com.vp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvazo.videopopup.R;
import com.vp.beans.Thumbnail;
import com.vp.media.MediaHelper;

import java.util.List;

public class VideoFrameAdapter extends ArrayAdapter<Thumbnail> {

	private final LayoutInflater inflater;
	
	public VideoFrameAdapter(Context context, List<Thumbnail> thumbs) {
		super(context, 0, thumbs);
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.video_frame_item, null);
		} else {
			view = convertView;
		}
		
		Thumbnail thumb = getItem(position);
		
		ImageView imageView = (ImageView)view.findViewById(R.id.imageViewIcon);
		imageView.setImageBitmap(thumb.getBitmap());
		
		TextView timeView = (TextView)view.findViewById(R.id.textViewTime);
		// The thumbnail's id is passed to formatSrtTime as the time of the frame.
		timeView.setText(MediaHelper.formatSrtTime(thumb.getId()));
		
		TextView selectionView = (TextView)view.findViewById(R.id.textViewSelection);
		// The marker's visibility is set on every bind, so a recycled item never keeps an earlier
		// mark.
		selectionView.setVisibility(thumb.isChecked() ? View.VISIBLE : View.GONE);
	
		return view;
	}
}

/*
 * Binds play-queue entries to drag-and-drop rows built on DragNDropAdapter with the media_list_row
 * layout. Each row shows a 1-based position, a title, a subtitle, a thumbnail and a remove button,
 * and the entry equal to the listener's current media is highlighted. Drops are passed to the
 * listener's onMove with the from and to positions, and removals go through
 * PlayMediaRemoveListener to onRemove.
 */
package com.vp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvazo.common.ImageLoader;
import com.torvazo.common.a.DragNDropAdapter;
import com.torvazo.common.b.ImageSize;
import com.torvazo.videopopup.R;
import com.vp.beans.PlayMediaBean;

import java.util.List;

public class PlayMediaAdapter extends DragNDropAdapter<PlayMediaBean> {

	private final ImageLoader imageLoader;
	final PlayMediaListener listener;

	public PlayMediaAdapter(Context context, List<PlayMediaBean> list, ImageLoader imageLoader, PlayMediaListener listener) {
		super(context, list, R.layout.media_list_row);
		this.imageLoader = imageLoader;
		this.listener = listener;
	}

	@Override
	public int getItemLayoutRes() {
		// Returns the drag handle's view id, not a layout.
		return R.id.imageViewDrag;
	}

	@Override
	public View bindItem(PlayMediaBean media, View view, ViewGroup parent) {
        View holder = inflatePlaceholder(view, parent);

        TextView posView = (TextView)holder.findViewById(R.id.textViewPosition);
        // Positions are stored from 0, so position 0 is shown as "1".
        posView.setText(String.valueOf(media.getPosition() + 1));
        
		TextView titleView = (TextView)holder.findViewById(R.id.textViewTitle);
		titleView.setText(media.getDisplayName());

		TextView durationView = (TextView)holder.findViewById(R.id.textViewDuration);
		// Shows "n/a" when the entry has no subtitle.
		durationView.setText(media.getSubtitle() != null ? media.getSubtitle() : "n/a");

		ImageView imageView = (ImageView)holder.findViewById(R.id.imageViewIcon);

		int resId;
		if (media.getMediaType().isVideo()) {
			resId = R.drawable.empty_video_thumb;
		} else if (media.getMediaType().isAudio()) {
			resId = R.drawable.empty_audio_thumb;
		} else {
			resId = R.drawable.empty_media_thumb;
		}

		imageLoader.display(media.getPath(), ImageSize.SMALL, R.drawable.loading_media_thumb, resId, imageView);


		TextView removeView = (TextView)holder.findViewById(R.id.textViewClose);
		removeView.setOnClickListener(new PlayMediaRemoveListener(this, media));

		PlayMediaBean current = listener.getCurrent();
		// Matched with equals against the listener's current entry. Other rows get the normal
		// selector background, which also clears the highlight from recycled rows.
		if (media.equals(current)) {
			holder.setBackgroundColor(getContext().getResources().getColor(R.color.translucent_white_75));
		} else {
			holder.setBackgroundResource(R.drawable.bs_list_option);
		}

		return holder;
	}

	@Override
	public void moveItem(int fromPosition, int toPosition) {
		// Reordering is left entirely to the listener; this adapter does not move items itself.
		listener.onMove(fromPosition, toPosition);
	}
}

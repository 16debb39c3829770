/*
 * Swaps an ImageView's picture on touch: a press shows the current resource overlaid with a shared
 * focus bitmap, and a release restores the plain resource. The index from the optional
 * IndexProvider picks which resource to use; without a provider, index 0 is used.
 */
package com.vp.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.torvazo.common.BitmapUtils;
import com.torvazo.videopopup.R;

public class TouchFocusListener implements View.OnTouchListener {
	private static final String TAG = TouchFocusListener.class.getName();
	private final View view;
	private final int[] resIds;
	private IndexProvider indexProvider;
	/**
	 * Decoded once, by the first constructor call, and then shared by all instances.
	 */
	private static Bitmap focusBitmap;

	public TouchFocusListener(View view, int resId) {
		this(view, new int[]{resId}, null);
	}

	public TouchFocusListener(View view, int[] resIds, IndexProvider indexProvider) {
		this.view = view;
		this.resIds = resIds;
		this.indexProvider = indexProvider;

		// Stores this listener on the view under a tag id so it can be found from the view later.
		view.setTag(R.id.TOUCH_LISTENER_TAG_ID, this);

		if (focusBitmap == null) {
			focusBitmap = BitmapFactory.decodeResource(view.getResources(), R.drawable.ic_media_focused);
		}
	}

	public void updateImage(int action) {
		if (view instanceof ImageView) {
			int index = 0;
			if (indexProvider != null) {
				index = indexProvider.getIndex();
			}
			// Other actions, such as moves or ACTION_CANCEL, leave the current image as it is.
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					Bitmap bmp = BitmapUtils.overlayResource(view.getContext(), resIds[index], focusBitmap, false);
					((ImageView) view).setImageBitmap(bmp);
					break;
				case MotionEvent.ACTION_UP:
					((ImageView) view).setImageResource(resIds[index]);
					break;
			}
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		updateImage(event.getAction());
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

}

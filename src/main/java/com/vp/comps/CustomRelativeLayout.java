/*
 * A RelativeLayout that passes every size change on to one optional OnSizeChangedListener. The
 * superclass handles the change first. The three constructors only pass their arguments through.
 */
package com.vp.comps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CustomRelativeLayout extends RelativeLayout {

	private OnSizeChangedListener sizeChangedListener;

	public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
	}

	public CustomRelativeLayout(Context context, AttributeSet attrs) {

		super(context, attrs);
	}

	public CustomRelativeLayout(Context context) {

		super(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		super.onSizeChanged(w, h, oldw, oldh);
		// Without a listener, or with one set to null, size changes are handled but not forwarded.
		if (sizeChangedListener != null)
			sizeChangedListener.onSizeChanged(w, h, oldw, oldh);
	}

	public void setSizeChangedListener(OnSizeChangedListener listener) {

		this.sizeChangedListener = listener;
	}
}

/*
 * Receives the new and old width and height that CustomRelativeLayout forwards.
 */
package com.vp.comps;

public interface OnSizeChangedListener {

	void onSizeChanged(int w, int h, int oldw, int oldh);
}

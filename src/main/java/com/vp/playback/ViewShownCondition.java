/*
 * Condition that playPendingWhenShown hands to a TimeoutThread. It ignores the size argument and
 * holds once the surface view is shown.
 */
package com.vp.playback;

import android.view.SurfaceView;

import com.torvazo.common.b.SizeFilter;

class ViewShownCondition implements SizeFilter {

	final PopupMenuController owner;
	
	private final SurfaceView view;
	
	ViewShownCondition(final PopupMenuController owner, final SurfaceView view) {
		
		this.owner = owner;
		this.view = view;
	}
	
	@Override
	public boolean accepts(long size) {
		
		return view.isShown();
	}
}

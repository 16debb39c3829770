/*
 * Undoes the collapse layout. The surface fills its parent again, and the popup padding goes back
 * to bottomPadding on all four sides, which drops the header gap.
 */
package com.vp.services;

import android.widget.FrameLayout;

class ExpandLayoutRunnable implements Runnable {

	final PopupService service;
	ExpandLayoutRunnable(PopupService _service) {
		service = _service;
	}
	
	@Override
	public void run() {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)service.surfaceView.getLayoutParams();
		params.width = FrameLayout.LayoutParams.MATCH_PARENT;
		params.height = FrameLayout.LayoutParams.MATCH_PARENT;
		service.surfaceView.setLayoutParams(params);
		service.popupLayout.setPadding(service.bottomPadding, service.bottomPadding, service.bottomPadding, 
				service.bottomPadding);
	}

}

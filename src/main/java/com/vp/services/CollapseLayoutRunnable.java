package com.vp.services;

import android.widget.FrameLayout;

/**
 * Collapse layout: a 100x65 dp surface when isVideoMedia is true, otherwise zero size. The top
 * padding makes room for the header.
 */
class CollapseLayoutRunnable implements Runnable {

	final PopupService service;
	CollapseLayoutRunnable(PopupService _service){
		service = _service;
	}
	@Override
    public void run() {
  	  FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)service.surfaceView.getLayoutParams();
  	  boolean preserveSize = service.playerController.isVideoMedia();
  	  params.width = preserveSize ? service.mediaViewWidth : 0;
  	  params.height = preserveSize ? service.mediaViewHeight : 0;
  	  service.surfaceView.setLayoutParams(params);
  	  service.popupLayout.setPadding(service.bottomPadding, service.headerHeight, 
  			  service.bottomPadding, service.bottomPadding);
    }
}

package com.vp.services;

import android.view.View;
import android.view.animation.Animation;

import wei.mark.standout.StandOutWindow.StandOutLayoutParams;
import wei.mark.standout.ui.Window;

/**
 * After the tab's fade-out, brings window 1 back to its saved size at savedX, within the window's
 * maxima, and shows the popup content again; the counterpart of HideAnimationListener.
 */
class ExpandAnimationListener implements Animation.AnimationListener {

	 final PopupService service;
	 private final StandOutLayoutParams lp;
	 private final Window sw;
	 ExpandAnimationListener(PopupService _service, StandOutLayoutParams _lp, Window _sw) {
		 service = _service;
		 lp = _lp;
		 sw = _sw;
	 }

     @Override
     public void onAnimationEnd(Animation animation) {
  	   service.reinstateView.setVisibility(View.GONE);
  	   lp.x = service.savedX;
  	   lp.width = Math.min(service.windowWidth, sw.maxWidth);
  	   lp.height = Math.min(service.windowHeight, sw.maxHeight);
  	   service.updateViewLayout(1, lp);
  	   service.popupLayout.setVisibility(View.VISIBLE);
  	   service.popupLayout.startAnimation(service.fadeIn);
     }

     @Override
     public void onAnimationRepeat(Animation animation) {
    	 // required to override
     }

     @Override
     public void onAnimationStart(Animation animation) {
    	 // required to override
     }

}

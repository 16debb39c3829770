/*
 * Finishes a collapse started by PopupService.hideWindow. When the fade-out on the popup content
 * ends, that content is set to GONE. A ReinstateRunnable then goes onto reinstateView's queue with
 * the window's layout params, and it shrinks the window into the edge tab.
 */
package com.vp.services;

import android.view.View;
import android.view.animation.Animation;

import wei.mark.standout.StandOutWindow.StandOutLayoutParams;

class HideAnimationListener implements Animation.AnimationListener {

	 final PopupService service;
	 private final StandOutLayoutParams lp;
	 HideAnimationListener(PopupService _service, StandOutLayoutParams _lp) {
		 lp = _lp;
		 service = _service;
	 }

     @Override
     public void onAnimationEnd(Animation animation) {
  	   service.popupLayout.setVisibility(View.GONE);
  	   service.reinstateView.post(new ReinstateRunnable(this, lp));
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

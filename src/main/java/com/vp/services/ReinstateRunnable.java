/*
 * Turns window 1 into the collapsed tab. It stores the window's x in savedX and pins the window to
 * x 0. It then recentres the window vertically on the old body, resizes it to reinstateWidth by
 * headerHeight and fades reinstateView in.
 */
package com.vp.services;

import android.view.View;

import wei.mark.standout.StandOutWindow.StandOutLayoutParams;

class ReinstateRunnable implements Runnable {
	final HideAnimationListener owner;
	private final StandOutLayoutParams params;
	ReinstateRunnable(HideAnimationListener _owner, StandOutLayoutParams _params){
		owner = _owner;
		params = _params;
	}
	
	@Override
    public void run() {
 	  owner.service.savedX = params.x;
 	  params.x = 0;
  	  // The old height must be read before it is replaced. For example, y 100, height 400 and
  	  // headerHeight 96 give a new y of 100 + 200 - 48 = 252.
  	  params.y += (params.height / 2) - (owner.service.headerHeight / 2);
  	  params.width = owner.service.reinstateWidth;
  	  params.height = owner.service.headerHeight;
  	  owner.service.updateViewLayout(1, params);
  	  owner.service.reinstateView.setVisibility(View.VISIBLE);
  	  owner.service.reinstateView.startAnimation(owner.service.fadeIn);
   }
}

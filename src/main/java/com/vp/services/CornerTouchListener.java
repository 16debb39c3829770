package com.vp.services;

import android.view.MotionEvent;
import android.view.View;

import com.torvazo.videopopup.R;

import wei.mark.standout.ui.Window;

/**
 * Shows the focused corner image between ACTION_DOWN and ACTION_UP. Every event, these included,
 * is still forwarded to onTouchHandleResize, and its result is returned.
 */
class CornerTouchListener implements View.OnTouchListener{
	final PopupService service;
    final private Window sw;
    final private int id;
	CornerTouchListener(PopupService service, int id, Window sw) {
		this.service = service;
		this.id = id;
		this.sw = sw;
	}
  
    @Override
    public boolean onTouch(View view, MotionEvent event) {
  	  switch (event.getAction()){
  	  case MotionEvent.ACTION_DOWN:
  		  service.cornerView.setImageResource(R.drawable.focused_corner);
  		  break;
  	  case MotionEvent.ACTION_UP:
  		  service.cornerView.setImageResource(R.drawable.corner);
  		  break;
  	  }
  	  return service.onTouchHandleResize(id, sw, view, event);
    }
}

package com.vp.services;

import android.view.View;

/**
 * Opens the menu drop-down anchored to moreView.
 */
class MoreClickListener implements View.OnClickListener {

	final PopupService service;
	MoreClickListener(PopupService _service){
		service = _service;	 
	}
	@Override
 	public void onClick(View view) {
		 service.popupController.showDropDown(50, service.moreView);
	}
}

/*
 * Toggles hand mode on each click and saves the new value as HAND_STATE. It then redraws the hand
 * icon and calls hideDelayed on the player controller.
 */
package com.vp.services;

import android.view.View;

import com.torvazo.common.beans.ConfigEntry;
import com.vp.enums.SettingKey;

class HandClickListener implements View.OnClickListener {
	 final PopupService service;
	 HandClickListener(PopupService _service){
		 service = _service;
	 }
	 @Override
     public void onClick(View view) {
    	 service.handOn = !service.handOn;
		 service.settings.saveConfig(new ConfigEntry(SettingKey.HAND_STATE.code, 
				 service.handOn));
    	 service.updateHandIcon();
    	 service.playerController.hideDelayed();
    }
}

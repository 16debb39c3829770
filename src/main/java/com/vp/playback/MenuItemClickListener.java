/*
 * Click handler for one drop-down row. It runs the item's action first and then dismisses the
 * controller's popup, so every choice closes the menu.
 */
package com.vp.playback;

import android.view.View;

import com.vp.beans.MenuItem;

class MenuItemClickListener implements View.OnClickListener {

	final PopupMenuController owner;
	
	private final MenuItem item;
	
	MenuItemClickListener(final PopupMenuController owner, final MenuItem item) {
		
		this.owner = owner;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		
		item.getAction().run();
		
		owner.popup.dismiss();
	}
}

/*
 * Callback told which local media item a row click has just toggled.
 */
package com.vp.adapters;

import com.vp.beans.LocalMediaBean;

public interface MediaSelectionListener {

	public void onSelect(LocalMediaBean media);
}

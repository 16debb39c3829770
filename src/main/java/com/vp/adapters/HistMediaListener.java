/*
 * Callback through which a history row asks its owner to remove that entry.
 */
package com.vp.adapters;

import com.vp.beans.HistMediaBean;

public interface HistMediaListener {

	public void onRemove(HistMediaBean histMedia);
}

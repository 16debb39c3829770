/*
 * Callbacks the play-queue adapter uses to move and remove entries and to learn which entry is
 * current.
 */
package com.vp.adapters;

import com.vp.beans.PlayMediaBean;

public interface PlayMediaListener {

	void onMove(int fromPos, int toPos);
	void onRemove(PlayMediaBean media);
	PlayMediaBean getCurrent();
}

package com.vp.playback;

import com.vp.beans.HistMediaBean;

/**
 * Listener interface for {@link HistoryManager}.
 */
public interface HistoryListener {

    /**
     * Notifies start of a task
     */
    void onLoadStart();

    /**
     * Notifies a result of a task
     *
     * @param bean Result
     */
    void onItem(HistMediaBean bean);

    /**
     * Notifies end of a task
     */
    void onEnd();

}

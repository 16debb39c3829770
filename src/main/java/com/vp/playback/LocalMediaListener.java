package com.vp.playback;

import com.vp.beans.LocalMediaBean;

/**
 * Listener interface for {@link LocalMediaManager}.
 */
public interface LocalMediaListener {

    /**
     * Notifies start of a search task
     */
    void onSearchStarted();

    /**
     * Notifies a search match
     *
     * @param mediaBean Match bean
     */
    void onItem(LocalMediaBean mediaBean);

    /**
     * Notifies end of a search task
     */
    void onEnd();

}

/*
 * Sent after the MediaStore query returns, even when it returned a null cursor, so onSearchStarted
 * comes before any onItem. If the query throws, only the end callback reaches the listener.
 */
package com.vp.playback;

import com.torvazo.common.b.EventHandler;

/**
 * Callback called when local media query task starts.
 */
class LocalMediaQueryStartCallback implements EventHandler {

    /************************************************************
     * Constructor
     ***********************************************************/

    LocalMediaQueryStartCallback(final LocalMediaQueryTask task) {
        this.task = task;
    }


    /************************************************************
     * Methods
     ***********************************************************/

    @Override
    public void handle(final Object... params) {
        task.listener.onSearchStarted();
    }


    /************************************************************
     * Data
     ***********************************************************/

    //Other
    final LocalMediaQueryTask task;

}

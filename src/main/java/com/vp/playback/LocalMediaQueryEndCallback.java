/*
 * Sent from the finally block of LocalMediaQueryTask right before the busy flag is cleared. onEnd
 * therefore follows a search that ran through, was cancelled, got no cursor or threw.
 */
package com.vp.playback;

import com.torvazo.common.b.EventHandler;

/**
 * Callback called when local media query task finishes.
 */
class LocalMediaQueryEndCallback implements EventHandler {

    /************************************************************
     * Constructor
     ***********************************************************/

    LocalMediaQueryEndCallback(final LocalMediaQueryTask task) {
        this.task = task;
    }


    /************************************************************
     * Methods
     ***********************************************************/

    @Override
    public void handle(final Object... params) {
        task.listener.onEnd();
    }


    /************************************************************
     * Data
     ***********************************************************/

    //Other
    final LocalMediaQueryTask task;

}

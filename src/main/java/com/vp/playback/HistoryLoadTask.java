package com.vp.playback;

import android.os.Message;

import com.vp.beans.HistMediaBean;

import java.util.List;

/**
 * Task that loads the playback history and passes results to a {@link HistoryListener}.
 */
class HistoryLoadTask extends Thread {


    /************************************************************
     * Constructor
     ***********************************************************/

    public HistoryLoadTask(final HistoryManager owner, HistoryListener listener) {
        this.owner = owner;
        this.listener = listener;
    }


    /************************************************************
     * Thread method
     ***********************************************************/

    @Override
    public void run() {
        // The launcher raised the busy flag before starting this task; the finally block clears it.
        try {
            //perform query
            List<HistMediaBean> matches = owner.store.getHistory();

            //inform UI of start
            Message msg = owner.handler.obtainMessage(1, new HistoryLoadStartCallback(this));
            // Sent after the query, so if the query throws, onStart is skipped but onEnd is still
            // sent.
            msg.sendToTarget();

            //pass results to UI
            for (HistMediaBean bean : matches) {
                // Checked before each item. Items already posted are still delivered after a
                // cancel.
                if (HistoryManager.cancelFlag.isEnabled()) {
                    break;
                }

                //pass to UI
                msg = owner.handler.obtainMessage(1, new HistoryItemCallback(this, bean));
                msg.sendToTarget();
            }
        } finally {
            //inform UI of finish
            final Message msg = owner.handler.obtainMessage(1, new HistoryLoadEndCallback(this));
            // Sent on every exit, including a cancel or a failed query.
            msg.sendToTarget();
            HistoryManager.busyFlag.setEnabled(false);//clear busy flag
        }
    }


    /************************************************************
     * Data
     ***********************************************************/

    //Actions/listeners
    final HistoryListener listener;

    //Other
    final HistoryManager owner;

}

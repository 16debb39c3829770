package com.vp.playback;

import com.vp.beans.PlayListBean;

import java.util.List;

class PlayListsWorker extends Thread {
    final PlayQueue queue;
    final PlayListListener callback;

    public PlayListsWorker(PlayQueue queue, PlayListListener callback) {
        this.queue = queue;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The starter raised the loading flag before starting this load; finally lowers it.
        try {
            List<PlayListBean> playlists = queue.database.getPlayLists();
            // The clear message is posted before any items, so the handler drops old rows before
            // new ones arrive.
            queue.handler.obtainMessage(1, new ClearCallback(this)).sendToTarget();
            for (PlayListBean list : playlists) {
                // A newer request is waiting, so the remaining lists are not posted.
                if (PlayQueue.pendingRequests.isEnabled()) {
                    return;
                }
                queue.handler.obtainMessage(1, new PlayListLoadedCallback(this, list)).sendToTarget();
            }
        } finally {
            // Runs on a normal end, an early return or an exception, so the end message is
            // always sent and the starters are never left waiting.
            queue.handler.obtainMessage(1, new PlayListsEndCallback(this)).sendToTarget();
            PlayQueue.loadingFlag.setEnabled(false);
        }
    }
}

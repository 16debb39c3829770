/*
 * Serialises media-list loads: run locks the shared PlayQueue so starters wait one at a time,
 * raises pendingRequests, which a running load can check to stop early, polls every 75 ms until
 * loadingFlag drops, then lowers pendingRequests and starts the load thread.
 */
package com.vp.playback;

class MediaListStarter implements Runnable {

    final PlayQueue queue;
    private final int listId;
    private final MediaListener callback;

    MediaListStarter(PlayQueue queue, int listId, MediaListener callback) {
        this.queue = queue;
        this.listId = listId;
        this.callback = callback;
    }

    @Override
    public void run() {
        synchronized (queue) {
            PlayQueue.pendingRequests.setEnabled(true);
            while (PlayQueue.loadingFlag.isEnabled()) {
                try {
                    Thread.sleep(75);
                } catch (InterruptedException e) {
                }
            }
            PlayQueue.pendingRequests.setEnabled(false);
            // raised before the load runs, so the next starter waits for it
            PlayQueue.loadingFlag.setEnabled(true);
            new MediaLoadThread(queue, listId, callback).start();
        }
    }
}

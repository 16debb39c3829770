/*
 * The same hand-off for the playlist load: under the PlayQueue lock it signals any running load to
 * stop, waits in 75 ms steps for loadingFlag to clear, then claims the flag and starts a
 * PlayListsWorker, which lowers it in its finally.
 */
package com.vp.playback;

class PlayListsStarter implements Runnable {

    final PlayQueue queue;
    private final PlayListListener callback;

    PlayListsStarter(PlayQueue queue, PlayListListener callback) {
        this.queue = queue;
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
            new PlayListsWorker(queue, callback).start();
        }
    }
}

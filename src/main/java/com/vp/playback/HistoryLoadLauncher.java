package com.vp.playback;

/**
 * Waits on previous history load to finish and starts history load task.
 */
class HistoryLoadLauncher implements Runnable {

    /************************************************************
     * Constructor
     ***********************************************************/

    HistoryLoadLauncher(final HistoryManager owner, HistoryListener listener) {
        this.owner = owner;
        this.listener = listener;
    }


    /************************************************************
     * Methods
     ***********************************************************/

    @Override
    public void run() {
        //synchronize with other clients on same object
        synchronized (owner) {
            // Launchers synchronize on the one manager, so only one of them waits at a time.
            // Cancelling first makes the running load stop and clear busy.
            owner.cancelFlag.setEnabled(true);

            //wait until previous task is finished
            while (owner.busyFlag.isEnabled()) {
                try {
                    // Polls every 75 ms. An interrupt is ignored and the wait continues.
                    Thread.sleep(75);
                } catch (InterruptedException ex) {
                }
            }

            //start new task
            owner.cancelFlag.setEnabled(false);
            // raised before the task runs, so the next launcher waits for it
            owner.busyFlag.setEnabled(true);
            HistoryLoadTask task = new HistoryLoadTask(owner, listener);
            task.start();
        }
    }


    /************************************************************
     * Data
     ***********************************************************/

    //Actions/listeners
    private final HistoryListener listener;

    //Other
    final HistoryManager owner;

}

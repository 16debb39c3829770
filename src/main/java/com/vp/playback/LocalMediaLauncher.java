package com.vp.playback;

import com.vp.enums.MediaType;

/**
 * Waits on previous search to finish and starts local search task.
 *
 */
class LocalMediaLauncher implements Runnable {

    /************************************************************
     * Constructor
     ***********************************************************/

    LocalMediaLauncher(final LocalMediaManager owner, MediaType type, String keyword, LocalMediaListener listener) {
        this.owner = owner;
        this.type = type;
        this.keyword = keyword;
        this.listener = listener;
    }


    /************************************************************
     * Methods
     ***********************************************************/

    @Override
    public void run() {
        //synchronize with other clients on same object
        synchronized (LocalMediaManager.class) {
            // Launchers of every manager share the static flags, so they synchronize on the class
            // and only one of them waits at a time.
            // Cancelling first makes the running search stop and clear busy.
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
            LocalMediaQueryTask queryTask = new LocalMediaQueryTask(owner, type, keyword, listener);
            queryTask.start();
        }
    }


    /************************************************************
     * Data
     ***********************************************************/

    //Actions/listeners
    private final LocalMediaListener listener;

    //Conf
    private final MediaType type;
    private final String keyword;

    //Other
    final LocalMediaManager owner;

}

package com.vp.playback;

import android.content.Context;

import com.torvazo.common.UiHandler;
import com.torvazo.common.beans.Flag;
import com.vp.beans.HistMediaBean;
import com.vp.database.PlayerDatabase;

/**
 * Class that manages the playback history.
 *
 */
public class HistoryManager {

    /************************************************************
     * Static methods
     ***********************************************************/

    /**
     * Request cancel of current history load
     */
    public static void requestCancel() {
        // Sets the shared flag. A running load stops before its next item. HistoryLoadLauncher
        // clears the flag before starting a new load.
        HistoryManager.cancelFlag.setEnabled(true);
    }

    /**
     * Generates single instance per session
     *
     * @param context Context
     * @return Instance of {@link HistoryManager}
     */
    public static HistoryManager getInstance(Context context) {
        // Keeps the first context passed. Contexts passed to later calls are ignored.
        if (instance == null) {
            instance = new HistoryManager(context);
        }

        return instance;
    }


    /************************************************************
     * Other methods
     ***********************************************************/

    public void addHistory(HistMediaBean histMedia) {
        // Caps the history at 30 entries by deleting the oldest one before each save once 30 are
        // stored.
        if (store.getHistoryCount() >= 30) {
            store.deleteOldestHistory();
        }
        store.saveHistory(histMedia);
    }

    /**
     * Clears the stored history
     */
    public void clearHistory() {
        store.clearHistory();
    }

    public void loadHistory(HistoryListener historyListener) {
        // Each call starts a launcher thread, which cancels and waits for any load still running.
        new Thread(new HistoryLoadLauncher(this, historyListener)).start();
    }

    public void removeHistory(HistMediaBean histMedia) {
        // Entries are matched by path only.
        store.deleteHistory(histMedia.getPath());
    }


    /************************************************************
     * Constructor
     ***********************************************************/

    /**
     * Creates new instance of {@link HistoryManager}.
     *
     * @param context Context
     */
    private HistoryManager(Context context) {
        this.context = context;
        store = PlayerDatabase.getInstance(context);
        handler = new UiHandler(context);
    }


    /************************************************************
     * Data
     ***********************************************************/

    //Flags
    static Flag cancelFlag = new Flag();
    /**
     * Static, so they are shared by every task and launcher.
     */
    static Flag busyFlag = new Flag();

    //Instance
    private static HistoryManager instance;

    //Other
    private final Context context;
    final UiHandler handler;
    final PlayerDatabase store;

}

package com.vp.playback;

import android.content.Context;

import com.torvazo.common.UiHandler;
import com.torvazo.common.beans.Flag;
import com.vp.enums.MediaType;

/**
 * Class that coordinates search process in local media database.
 *
 */
public class LocalMediaManager {


    /************************************************************
     * Static methods
     ***********************************************************/

    /**
     * Request cancel of current search
     */
    public static void requestCancel() {
        // Sets the shared flag. The running search stops at its next row, and LocalMediaLauncher
        // clears the flag before the next search.
        LocalMediaManager.cancelFlag.setEnabled(true);
    }

    /************************************************************
     * Other methods
     ***********************************************************/

    /**
     * Searches local media database with given keywords. Matches are passed to given listener.
     *
     * @param mediaType Type of media
     * @param keyword   Keywords
     * @param listener  Callback listener
     */
    public void search(MediaType mediaType, String keyword, LocalMediaListener listener) {
        // Checked on the caller's thread, so a wrong type throws before any thread starts.
        if (mediaType != MediaType.VIDEO_LOCAL && mediaType != MediaType.AUDIO_LOCAL) {
            throw new IllegalArgumentException("invalid media type: " + mediaType);
        }

        // The launcher cancels and waits for any search still running before starting this one.
        new Thread(new LocalMediaLauncher(this, mediaType, keyword, listener)).start();
    }


    /************************************************************
     * Constructor
     ***********************************************************/

    public LocalMediaManager(Context context) {
        this.context = context;
        handler = new UiHandler(context);
    }


    /************************************************************
     * Data
     ***********************************************************/

    //Flags
    static Flag cancelFlag = new Flag();
    /**
     * Static, so they are shared by every manager instance and task.
     */
    static Flag busyFlag = new Flag();

    //Other
    final Context context;
    final UiHandler handler;

}

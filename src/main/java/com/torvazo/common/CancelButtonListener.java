/*
 * Dialog button listener that cancels the dialog, which also fires any cancel listener, and then
 * calls the stored handler with no arguments when one is set.
 */
package com.torvazo.common;

import android.content.DialogInterface;

class CancelButtonListener implements DialogInterface.OnClickListener {

    private final com.torvazo.common.b.EventHandler callback;

    CancelButtonListener(final com.torvazo.common.b.EventHandler callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        DialogHelper.cancelAndCallback(dialog, callback);
    }
}

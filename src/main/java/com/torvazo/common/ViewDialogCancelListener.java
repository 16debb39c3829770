/*
 * Negative-button listener for view dialogs. It cancels the dialog and then calls the handler with
 * no arguments; showViewDialog installs it only when a handler was given.
 */
package com.torvazo.common;

import android.content.DialogInterface;

class ViewDialogCancelListener implements DialogInterface.OnClickListener {

    private final com.torvazo.common.b.EventHandler callback;

    ViewDialogCancelListener(final com.torvazo.common.b.EventHandler callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        DialogHelper.cancelAndCallback(dialog, callback);
    }
}

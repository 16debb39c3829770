/*
 * Negative-button listener for the text input dialog. It cancels the dialog and then calls the
 * handler, if present, with no arguments, so the typed text is not passed.
 */
package com.torvazo.common;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {

    private final com.torvazo.common.b.EventHandler callback;

    NegativeClickListener(final com.torvazo.common.b.EventHandler callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        DialogHelper.cancelAndCallback(dialog, callback);
    }
}

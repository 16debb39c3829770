/*
 * Positive-button listener for view dialogs. It dismisses the dialog without firing cancel
 * listeners, then calls the handler, if any, with no arguments.
 */
package com.torvazo.common;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    private final com.torvazo.common.b.EventHandler callback;

    DismissClickListener(final com.torvazo.common.b.EventHandler callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        DialogHelper.dismissAndCallback(dialog, callback);
    }
}

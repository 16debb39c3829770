/*
 * Positive-button listener for the input dialog. It dismisses the dialog and passes the handler
 * one String: the EditText content at the moment of the click, which may be empty.
 */
package com.torvazo.common;

import android.content.DialogInterface;
import android.widget.EditText;

class TextInputClickListener implements DialogInterface.OnClickListener {

    private final com.torvazo.common.b.EventHandler callback;

    private final EditText input;

    TextInputClickListener(final com.torvazo.common.b.EventHandler callback,
                           final EditText input) {
        this.callback = callback;

        this.input = input;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        DialogHelper.dismissAndCallback(dialog, callback, input.getText().toString());
    }
}

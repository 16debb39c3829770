/*
 * Positive-button listener for the checkbox dialog: it dismisses the dialog, then hands the
 * handler one Boolean, the checkbox state read at click time. A checkbox never added to a layout
 * keeps its default unchecked state, so the handler gets false.
 */
package com.torvazo.common;

import android.content.DialogInterface;
import android.widget.CheckBox;

class CheckBoxClickListener implements DialogInterface.OnClickListener {

    private final com.torvazo.common.b.EventHandler callback;

    private final CheckBox checkBox;

    CheckBoxClickListener(final com.torvazo.common.b.EventHandler callback,
                          final CheckBox checkBox) {
        this.callback = callback;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        DialogHelper.dismissAndCallback(dialog, callback, checkBox.isChecked());
    }
}

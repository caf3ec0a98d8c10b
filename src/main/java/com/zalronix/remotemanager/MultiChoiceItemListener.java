/*
 * Writes each toggle into the array it shares with MultiChoiceConfirmListener, so that the confirm
 * handler sees the current checked state of every row.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class MultiChoiceItemListener implements DialogInterface.OnMultiChoiceClickListener {
    final MultiChoiceDialogClickListener2 parent;
    final boolean[] checked;

    MultiChoiceItemListener(MultiChoiceDialogClickListener2 parent, boolean[] checked) {
        this.parent = parent;
        this.checked = checked;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        checked[which] = isChecked;
    }
}

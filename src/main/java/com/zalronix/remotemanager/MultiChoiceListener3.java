/*
 * Keeps a multi-choice dialog's tick state in a shared array, which MultiSelectConfirmListener
 * reads later when the dialog is confirmed.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class MultiChoiceListener3 implements DialogInterface.OnMultiChoiceClickListener {
    final boolean[] checked;
    final MultiSelectClickListener parent;

    MultiChoiceListener3(MultiSelectClickListener parent, boolean[] checkedItems) {
        this.parent = parent;
        this.checked = checkedItems;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // which is the row position, matching the order of the sorted labels shown in the dialog.
        this.checked[which] = isChecked;
    }
}

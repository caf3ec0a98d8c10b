/*
 * Records each tick or untick made in a multi-choice dialog into the checkedStates array, which is
 * indexed by the clicked row's position in the dialog list.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    final MultiChoiceDialogClickListener outer;
    final boolean[] checkedStates;

    MultiChoiceListener(MultiChoiceDialogClickListener outer, boolean[] states) {
        this.outer = outer;
        this.checkedStates = states;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        this.checkedStates[which] = isChecked;
    }
}

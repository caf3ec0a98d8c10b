/*
 * Copies each tick and untick in the multi-choice dialog into the shared checked array.
 * ExhibitionOptionsConfirmListener reads that array when the user confirms.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ExhibitionOptionCheckListener implements DialogInterface.OnMultiChoiceClickListener {

    final ExhibitionOptionsDialogListener optionsDialog;
    final boolean[] checked;

    ExhibitionOptionCheckListener(ExhibitionOptionsDialogListener optionsDialogArg, boolean[] checkedArg) {
        optionsDialog = optionsDialogArg;
        checked = checkedArg;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i, boolean b) {
        checked[i] = b;
    }
}

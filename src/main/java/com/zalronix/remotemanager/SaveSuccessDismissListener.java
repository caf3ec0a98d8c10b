/*
 * Closes the save-success message dialog when its button is pressed, and the exhibition screen
 * stays open.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class SaveSuccessDismissListener implements DialogInterface.OnClickListener {

    final ExhibitionSaveCallback saveCallback;

    SaveSuccessDismissListener(ExhibitionSaveCallback saveCallbackArg) {
        saveCallback = saveCallbackArg;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}

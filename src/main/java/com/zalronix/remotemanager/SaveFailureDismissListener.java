/*
 * Closes the save-failure warning dialog and does nothing more, so the exhibition screen stays
 * open.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class SaveFailureDismissListener implements DialogInterface.OnClickListener {

    final ExhibitionSaveCallback saveCallback;

    SaveFailureDismissListener(ExhibitionSaveCallback saveCallbackArg) {
        saveCallback = saveCallbackArg;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}

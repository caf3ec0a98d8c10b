/*
 * Button handler for a dialog raised from RefreshFailedRunnable; it closes that dialog and takes
 * no other action.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class SortDialogDismissListener implements DialogInterface.OnClickListener {

    final RefreshFailedRunnable owner;

    SortDialogDismissListener(RefreshFailedRunnable owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}// end SortDialogDismissListener

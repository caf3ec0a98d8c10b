/*
 * OK button of the sync result dialog that SyncDoneTask builds; it only dismisses the dialog.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class SyncResultDialogListener implements DialogInterface.OnClickListener {
    
    final SyncDoneTask owner;
    
    SyncResultDialogListener(SyncDoneTask owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

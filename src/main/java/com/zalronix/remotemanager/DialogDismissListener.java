/*
 * Dialog button handler that only dismisses the dialog; onClick never reads the stored activity
 * reference.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final VisitPlanEditActivity activity;
    DialogDismissListener (VisitPlanEditActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

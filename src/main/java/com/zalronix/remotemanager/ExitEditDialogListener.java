/*
 * Dialog button handler that dismisses the dialog and then finishes the visit plan edit screen it
 * was created with.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ExitEditDialogListener implements DialogInterface.OnClickListener {
    final VisitPlanEditActivity activity;

    ExitEditDialogListener(VisitPlanEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        activity.finish();
    }
}

/*
 * OK handler for the not-yet-submitted notice shown by VisitPlanClickListener. It only dismisses
 * the dialog, so the user stays on the navigation screen.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class UnsubmittedPlanDialogListener implements DialogInterface.OnClickListener {
    final VisitPlanClickListener parentListener;

    UnsubmittedPlanDialogListener(VisitPlanClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}

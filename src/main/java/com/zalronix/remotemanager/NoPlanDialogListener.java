package com.zalronix.remotemanager;

import android.content.DialogInterface;

/**
 * OK button of the no-plan notice. It only closes the dialog and leaves the user on this screen.
 */
class NoPlanDialogListener implements DialogInterface.OnClickListener {
    final VisitPlanClickListener parentListener;

    NoPlanDialogListener(VisitPlanClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}

/*
 * Retry button handler that closes the dialog first and then asks the activity to submit its visit
 * plan again through submitVisitPlan.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class RetryDialogClickListener implements DialogInterface.OnClickListener {

    final VisitPlanEditActivity activity;

    RetryDialogClickListener(VisitPlanEditActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        this.activity.submitVisitPlan();
    }
}// end class RetryDialogClickListener

/*
 * OK handler for the data error dialog that VisitPlanSubmitTask shows when preparing the plan
 * fails; it closes the dialog and then finishes the activity.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class SubmitErrorClickListener implements DialogInterface.OnClickListener {

    final VisitPlanSubmitTask submitTask;

    SubmitErrorClickListener(VisitPlanSubmitTask submitTask) {
        this.submitTask = submitTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.submitTask.activity.finish();
    }

}// end SubmitErrorClickListener

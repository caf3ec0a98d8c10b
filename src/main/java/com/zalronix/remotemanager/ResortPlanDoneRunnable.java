/*
 * Completes a re-sort on the UI thread. Unless workThread has been cleared, it closes the waiting
 * dialog, sorts planCustomers by their new planedOrder values with PlanCustomerOrderComparator,
 * and refreshes the adapter so the rows show the new sequence.
 */
package com.zalronix.remotemanager;

import java.util.Collections;

class ResortPlanDoneRunnable implements Runnable {
    final ResortPlanCustomersRunnable resortTask;

    ResortPlanDoneRunnable(ResortPlanCustomersRunnable resortTask) {
        this.resortTask = resortTask;
    }

    @Override
    public void run() {
        // A cleared workThread means the work was abandoned, so not even the dialog is touched.
        if (resortTask.task.sortClickListener.activity.workThread == null)
            return;

        if ((resortTask.task.sortClickListener.activity.waitingDialog != null) &&
                (resortTask.task.sortClickListener.activity.waitingDialog.isShowing())) {
            resortTask.task.sortClickListener.activity.waitingDialog.dismiss();
            resortTask.task.sortClickListener.activity.waitingDialog = null;
        }

        Collections.sort(resortTask.task.sortClickListener.activity.planCustomers, new PlanCustomerOrderComparator(this));
        resortTask.task.sortClickListener.activity.customerAdapter.notifyDataSetChanged();
    }
}

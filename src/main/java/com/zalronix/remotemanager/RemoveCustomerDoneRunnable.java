/*
 * Finishes a customer removal on the UI thread after RemoveCustomerRunnable has disabled the row.
 * It closes the waiting dialog and drops the removed entry from planCustomers. It then refreshes
 * the list, or hides it once it is empty.
 */
package com.zalronix.remotemanager;

import android.view.View;

class RemoveCustomerDoneRunnable implements Runnable {
    final RemoveCustomerRunnable removeTask;

    RemoveCustomerDoneRunnable(RemoveCustomerRunnable removeTask) {
        this.removeTask = removeTask;
    }

    @Override
    public void run() {
        if ((removeTask.deleteListener.adapter.activity.waitingDialog != null) && (removeTask.deleteListener.adapter.activity.waitingDialog.isShowing())) {
            removeTask.deleteListener.adapter.activity.waitingDialog.dismiss();
            removeTask.deleteListener.adapter.activity.waitingDialog = null;
        }

        // The entry is removed by object, not by position, so it is the same entry that was
        // captured when the delete icon was tapped.
        removeTask.deleteListener.adapter.activity.planCustomers.remove(removeTask.table);

        if (!removeTask.deleteListener.adapter.activity.planCustomers.isEmpty()) {
            removeTask.deleteListener.adapter.activity.customerAdapter.notifyDataSetChanged();
        } else {
            removeTask.deleteListener.adapter.activity.lvCustomers.setVisibility(View.GONE);
        }
    }
}

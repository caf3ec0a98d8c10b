/*
 * Deletes a customer from a plan on a background thread. The row is soft-deleted by setting
 * disabled, and every customer after it has its planedOrder lowered by one to close the gap. On
 * success it posts RemoveCustomerDoneRunnable, unless the activity's workThread has been cleared.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.VisitPlanCustomerTable;
import com.zalronix.remotemanager.util.LoggerManager;

class RemoveCustomerRunnable implements Runnable {
    final CustomerDeleteClickListener deleteListener;
    final VisitPlanCustomerTable table;
    final int position;

    RemoveCustomerRunnable(CustomerDeleteClickListener deleteListener, VisitPlanCustomerTable table, int position) {
        this.deleteListener = deleteListener;
        this.table = table;
        this.position = position;
    }

    @Override
    public void run() {
        try {
            Dao<VisitPlanCustomerTable, Long> planCustomerDao = deleteListener.adapter.activity.getDatabaseHelper().getTableDao(VisitPlanCustomerTable.class);

            // The row stays in the table with disabled set; the loaders filter on disabled being
            // false, so it drops out of later queries.
            table.setDisabled(true);
            planCustomerDao.update(table);

            // Example: with orders 1, 2, 3, 4 and position 1, the rows at positions 2 and 3 go
            // from 3 and 4 to 2 and 3; the deleted row itself leaves the list later, on the UI
            // thread.
            int i = position + 1;

            while (i < deleteListener.adapter.activity.planCustomers.size()) {
                VisitPlanCustomerTable nextCustomer = deleteListener.adapter.activity.planCustomers.get(i);
                nextCustomer.setPlanedOrder(nextCustomer.getPlanedOrder() - 1);
                planCustomerDao.update(nextCustomer);

                ++i;
            }
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().logError(deleteListener.adapter.activity.logTag + " remove customer in plan fail, err=" + e.toString());
            // After a failed update only the waiting dialog is closed; the row stays in the list.
            deleteListener.adapter.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ((deleteListener.adapter.activity.waitingDialog != null) && (deleteListener.adapter.activity.waitingDialog.isShowing())) {
                        deleteListener.adapter.activity.waitingDialog.dismiss();
                        deleteListener.adapter.activity.waitingDialog = null;
                    }
                }
            });
            return;
        }

        // Nothing is posted if the thread was abandoned.
        if (null != deleteListener.adapter.activity.workThread) {
            deleteListener.adapter.activity.runOnUiThread(new RemoveCustomerDoneRunnable(this));
        }
    }
}

/*
 * Re-sorts a plan's customers on a background thread. Each planCustomers entry at index i receives
 * orders[i] from the confirming SortConfirmClickListener and is written back to the database.
 * ResortPlanDoneRunnable is then posted to sort the list on the UI thread, whether or not the
 * updates succeeded.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.VisitPlanCustomerTable;
import com.zalronix.remotemanager.util.LoggerManager;

//重新排序计划客户
class ResortPlanCustomersRunnable implements Runnable {
    final SortConfirmClickListener task;

    ResortPlanCustomersRunnable(SortConfirmClickListener task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            Dao<VisitPlanCustomerTable, Long> planCustomerDao = task.sortClickListener.activity.getDatabaseHelper().getTableDao(VisitPlanCustomerTable.class);

            int i = 0;
            // orders[i] applies to the entry currently at position i, so orders must line up with
            // planCustomers as displayed; a longer array makes get throw, and the catch below logs
            // it.
            while (i < task.orders.length) {
                task.sortClickListener.activity.planCustomers.get(i).setPlanedOrder(task.orders[i]);
                planCustomerDao.update(task.sortClickListener.activity.planCustomers.get(i));
                ++i;
            }

        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().logError(task.sortClickListener.activity.logTag + " resort plan customers fail, err=" + e.toString());
        }

        task.sortClickListener.activity.runOnUiThread(new ResortPlanDoneRunnable(this));
    }
}

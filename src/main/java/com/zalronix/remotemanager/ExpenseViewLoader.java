package com.zalronix.remotemanager;

import android.util.Log;

import com.zalronix.remotemanager.common.offlinedb.ExpenseTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.util.LoggerManager;

/**
 * Loads the expense and its creator for the view screen on a worker thread, then hands rendering
 * to the UI thread.
 */
class ExpenseViewLoader implements Runnable {
    final ExpenseViewActivity activity;

    ExpenseViewLoader(ExpenseViewActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            this.activity.expense = activity.getDatabaseHelper().getTableDao(ExpenseTable.class).queryForId(this.activity.expenseId);
            this.activity.getDatabaseHelper().getTableDao(UserTable.class).refresh(activity.expense.getCreator());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(this.activity.logTag, "load order fail, err=" + e.toString());
            LoggerManager.getInstance().getErrorLogger().logException(e);
        }
        UserTable currentUser = this.activity.getCurrentUser();
        // Rendering is posted only while loadThread is set. Otherwise the expense is cleared.
        if (activity.loadThread != null) {
            activity.runOnUiThread(new ExpenseViewRenderer(this, currentUser));
        } else {
            activity.expense = null;
        }
    }
}

package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.ExpenseStateEnum;
import com.zalronix.remotemanager.common.offlinedb.ExpenseTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.util.LoggerManager;

/**
 * Runs off the UI thread. It loads the expense being edited into the activity, then hands
 * rendering to the UI thread.
 */
class ExpenseEditLoader implements Runnable {
    final ExpenseEditActivity activity;

    ExpenseEditLoader(ExpenseEditActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            activity.expense = null;
            Dao <ExpenseTable, Long> expenseDao = this.activity.getDatabaseHelper().getTableDao(ExpenseTable.class);
            // An expenseId of 0 starts a new expense, created by the current user, in TO_REVIEW,
            // stamped with the current time.
            if (0 == activity.expenseId) {
                activity.expense = new ExpenseTable();
                activity.expense.setCreator(activity.getCurrentUser());
                activity.expense.setState(ExpenseStateEnum.TO_REVIEW);
                activity.expense.setCreatedTime(System.currentTimeMillis());
            } else {
                activity.expense = expenseDao.queryForId(activity.expenseId);
            }
            if (null != activity.expense.getCreator()) {
                // Reloads the creator row from the user table so the renderer can show its name.
                activity.getDatabaseHelper().getTableDao(UserTable.class).refresh(activity.expense.getCreator());
            }
        } catch (Exception e) {
            e.printStackTrace();
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().logError(activity.logTag + " load expense fail, err=" + e
                    .toString());
            // Any load failure closes the activity without rendering.
            this.activity.finish();
            return;
        }
        // Rendering is posted only while loadThread is set. Otherwise the loaded expense is
        // cleared.
        if (activity.loadThread != null) {
           activity.runOnUiThread(new ExpenseEditRenderer(this));
        } else {
            activity.expense = null;
        }
    }
}

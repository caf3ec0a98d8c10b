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
        ExpenseTable expense;
        try {
            expense = null;
            Dao <ExpenseTable, Long> expenseDao = this.activity.getDatabaseHelper().getTableDao(ExpenseTable.class);
            // An expenseId of 0 starts a new expense, created by the current user, in TO_REVIEW,
            // stamped with the current time.
            if (0 == activity.expenseId) {
                expense = new ExpenseTable();
                expense.setCreator(activity.getCurrentUser());
                expense.setState(ExpenseStateEnum.TO_REVIEW);
                expense.setCreatedTime(System.currentTimeMillis());
            } else {
                expense = expenseDao.queryForId(activity.expenseId);
            }
            if (null != expense.getCreator()) {
                // Reloads the creator row from the user table so the renderer can show its name.
                activity.getDatabaseHelper().getTableDao(UserTable.class).refresh(expense.getCreator());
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
        // Rendering is posted only while loadThread is this thread. If loadThread is unset, the
        // expense is cleared.
        if (activity.loadThread == Thread.currentThread()) {
            activity.expense = expense;
           activity.runOnUiThread(new ExpenseEditRenderer(this));
        } else if (activity.loadThread == null) {
            activity.expense = null;
        }
    }
}

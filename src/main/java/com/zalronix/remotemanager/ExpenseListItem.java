package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.ExpenseTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.enterpriseedition.R;

import java.util.Calendar;

/**
 * One list row: the expense plus a month/day label built from its last-modify time.
 */
final class ExpenseListItem {
    final ExpenseListActivity activity;
    public String dateText;
    public ExpenseTable expense;

    public ExpenseListItem(ExpenseListActivity activity, ExpenseTable expense) {
        super();
        this.activity = activity;
        this.expense = expense;
        // A creator without a name is reloaded from the user table. Lookup failures are ignored,
        // and the name then stays null.
        if (this.expense.getCreator().getName() == null) {
            try {
                this.activity.getDatabaseHelper().getTableDao(UserTable.class).refresh(this.expense.getCreator());
            } catch (Exception ignored) {
            }
        }
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(this.expense.getLastModifyTime());
        date.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, hence +1. For 3 March the label is "3", the month label,
        // "3", then the day label.
        this.dateText = date.get(Calendar.MONTH) + 1 + activity.getString(R.string.month) + date.get(Calendar.DAY_OF_MONTH) + activity.getString(R.string.day);
    }
}

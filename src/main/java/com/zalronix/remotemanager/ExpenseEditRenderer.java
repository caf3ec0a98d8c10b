package com.zalronix.remotemanager;

import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * UI-thread step after ExpenseEditLoader. It closes the loading dialog and fills the edit form
 * from activity.expense.
 */
class ExpenseEditRenderer implements Runnable {
    final ExpenseEditLoader loader;

    ExpenseEditRenderer(ExpenseEditLoader loader) {
        this.loader = loader;
    }

    public void run() {
        if (null != this.loader.activity.loadDialog && this.loader.activity.loadDialog.isShowing()) {
            this.loader.activity.loadDialog.dismiss();
            this.loader.activity.loadDialog = null;
        }
        // Without a current user or a loaded expense, the activity shows a toast and closes.
        if (this.loader.activity.getCurrentUser() != null && null != this.loader.activity.expense) {
            this.loader.activity.stateText.setText(this.loader.activity.expense.getState().getName());
            this.loader.activity.titleInput.setText(this.loader.activity.expense.getTitle());
            // A budget of 0 or less leaves the field empty. A positive budget gets two decimals,
            // e.g. 12.5 shows as "12.50".
            this.loader.activity.budgetInput.setText(((this.loader.activity.expense.getBudget() > 0) ? new DecimalFormat("0.00").
                    format(this.loader.activity.expense.getBudget()) : ""));
            this.loader.activity.addressInput.setText(this.loader.activity.expense.getAddress());
            this.loader.activity.commentInput.setText(this.loader.activity.expense.getComment());
            this.loader.activity.createTimeText.setText(new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5 HH\u70b9mm\u5206").
                    format(this.loader.activity.expense.getCreatedTime()));
            this.loader.activity.creatorText.setText(this.loader.activity.expense.getCreator().getName());
        } else {
            this.loader.activity.showToast("\u6570\u636e\u5f02\u5e38\uff0c\u8bf7\u91cd\u542f\u5e94\u7528", Toast.LENGTH_SHORT);
            this.loader.activity.finish();
        }
    }
}

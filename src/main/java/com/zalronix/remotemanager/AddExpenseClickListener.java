package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

class AddExpenseClickListener implements View.OnClickListener {
    final ExpenseListActivity activity;

    AddExpenseClickListener(ExpenseListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        try {
            // No expenseId extra is passed. A failure to start the editor is ignored.
            this.activity.startActivity(new Intent(this.activity, ExpenseEditActivity.class));
        } catch (Exception ignored) {
        }
    }
}

package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class ExpenseItemClickListener implements View.OnClickListener {
    /**
     * The position is fixed at bind time. The click reads whatever expense sits at that index when
     * it happens.
     */
    private int pos;
    final ExpenseListActivity activity;

    public ExpenseItemClickListener(ExpenseListActivity activity, int position) {
        super();
        this.activity = activity;
        this.pos = position;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.activity, ExpenseViewActivity.class);
        Bundle bundle = new Bundle();
        // The view screen receives the id under the expenseId key.
        bundle.putLong("expenseId", activity.expenses.get(this.pos).expense.getId());
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
    }
}

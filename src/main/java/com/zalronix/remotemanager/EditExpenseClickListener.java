package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class EditExpenseClickListener implements View.OnClickListener {
    final ExpenseViewActivity activity;

    EditExpenseClickListener(ExpenseViewActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // needReload is set before the editor opens. The shown expense's id goes as the expenseId
        // extra.
        this.activity.needReload = true;
        Intent intent = new Intent(this.activity, ExpenseEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("expenseId", this.activity.expense.getId());
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
    }
}

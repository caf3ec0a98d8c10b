package com.zalronix.remotemanager;

import android.view.View;

/**
 * Click handler that does nothing when its view is clicked.
 */
class ExpenseViewNoOpListenerB implements View.OnClickListener {
    final ExpenseViewActivity activity;

    ExpenseViewNoOpListenerB(ExpenseViewActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

    }
}

package com.zalronix.remotemanager;

import android.view.View;

/**
 * Click handler with an empty body. Clicks on its view have no effect.
 */
class ExpenseViewNoOpListenerA implements View.OnClickListener {
    final ExpenseViewActivity activity;

    ExpenseViewNoOpListenerA(ExpenseViewActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

    }
}

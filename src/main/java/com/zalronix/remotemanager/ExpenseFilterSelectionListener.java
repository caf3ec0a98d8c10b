package com.zalronix.remotemanager;

import android.view.View;
import android.widget.AdapterView;

class ExpenseFilterSelectionListener implements AdapterView.OnItemSelectedListener {
    final ExpenseListActivity activity;

    ExpenseFilterSelectionListener(ExpenseListActivity activity) {
        this.activity = activity;
    }

    /**
     * Every selection, even of the same filter, reloads the list. Clearing the selection changes
     * nothing.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.reload();
    }

    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing.
    }
}

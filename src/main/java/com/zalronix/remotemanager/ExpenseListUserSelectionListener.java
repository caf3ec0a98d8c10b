package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.OnSelectionChangedListener;

class ExpenseListUserSelectionListener implements OnSelectionChangedListener {
    final ExpenseListActivity activity;

    ExpenseListUserSelectionListener(ExpenseListActivity activity) {
        this.activity = activity;
    }

    public void onSelectionChanged() {
        // Reloads only when at least one user is selected. A null or empty selection keeps the
        // current list.
        if ((activity.userSelector.getSelectedUsersId() != null) &&
                (!activity.userSelector.getSelectedUsersId().isEmpty())) {
            activity.reload();
        }
    }
}

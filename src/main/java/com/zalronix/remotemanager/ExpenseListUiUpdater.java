package com.zalronix.remotemanager;

import android.view.View;

class ExpenseListUiUpdater implements Runnable {
    final ExpenseListActivity activity;

    ExpenseListUiUpdater(ExpenseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Removing the footer once noMoreData is set also stops further loads, because the scroll
        // listener needs a footer.
        if (activity.noMoreData) {
            if (activity.expenseList.getFooterViewsCount() > 0) {
                activity.expenseList.removeFooterView(activity.footerView);
            }
        }
        if (activity.loadDialog != null && activity.loadDialog.isShowing()) {
            activity.loadDialog.dismiss();
            activity.loadDialog = null;
        }
        // An empty list is hidden rather than shown blank.
        activity.expenseList.setVisibility(activity.expenses.size() < 1 ? View.GONE : View.VISIBLE);
        activity.expenseAdapter.notifyDataSetChanged();
    }
}

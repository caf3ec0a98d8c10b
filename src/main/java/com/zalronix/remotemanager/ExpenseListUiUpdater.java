package com.zalronix.remotemanager;

import android.view.View;

import java.util.ArrayList;

class ExpenseListUiUpdater implements Runnable {
    final ExpenseListActivity activity;
    final ArrayList<ExpenseListItem> page;

    ExpenseListUiUpdater(ExpenseListActivity activity, ArrayList<ExpenseListItem> page) {
        this.activity = activity;
        this.page = page;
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
        activity.expenses.addAll(page);
        // An empty list is hidden rather than shown blank.
        activity.expenseList.setVisibility(activity.expenses.size() < 1 ? View.GONE : View.VISIBLE);
        activity.expenseAdapter.notifyDataSetChanged();
    }
}

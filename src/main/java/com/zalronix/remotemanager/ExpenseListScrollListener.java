package com.zalronix.remotemanager;

import android.widget.AbsListView;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.WaitingDialog;

class ExpenseListScrollListener implements AbsListView.OnScrollListener {
    final ExpenseListActivity activity;

    ExpenseListScrollListener(ExpenseListActivity activity) {
        this.activity = activity;
    }

    public void onScroll(AbsListView view, int offset, int length, int total) {
        // offset becomes one past the last visible row. For example, first 5 plus 10 visible
        // equals 15, which matches a total of 15 at the bottom.
        offset += length;
        length = activity.expenseList.getFooterViewsCount();
        // More is loaded only at the bottom, only while a footer remains, and only if no loading
        // dialog is showing. That way one scroll starts at most one load.
        if (offset == total && offset > length && length > 0 &&
                (activity.loadDialog == null || !activity.loadDialog.isShowing())) {
            activity.loadDialog = new WaitingDialog(activity.getContext(), R.string.loading_more);
            activity.loadDialog.show();
            new Thread(new LoadMoreRunnable2(this)).start();
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Do nothing.
    }
}

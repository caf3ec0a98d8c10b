package com.zalronix.remotemanager;

/**
 * Calls loadExpenses on a worker thread once the list reaches its end.
 */
class LoadMoreRunnable2 implements Runnable {
    final ExpenseListScrollListener scrollListener;

    LoadMoreRunnable2(ExpenseListScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void run() {
        scrollListener.activity.loadExpenses();
    }
}

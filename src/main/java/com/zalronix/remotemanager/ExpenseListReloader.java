package com.zalronix.remotemanager;

class ExpenseListReloader implements Runnable {
    final ExpenseListActivity activity;

    ExpenseListReloader(ExpenseListActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.loadExpenses();
    }
}

package com.zalronix.remotemanager;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.DialogBuilder;

/**
 * Shows a non-cancelable network error dialog. Its OK button has no listener, so pressing it only
 * dismisses the dialog.
 */
class NetworkErrorDialogRunnable implements Runnable {
    final OrderRequestCallback task;

    NetworkErrorDialogRunnable(OrderRequestCallback task) {
        this.task = task;
    }

    @Override
    public void run() {
        new DialogBuilder(task.task.context).setCancelable(false).setTitle(
                R.string.dialog_title_error).setMessage(
                R.string.network_error_for_fetching).setNegativeButton(
                R.string.dialog_button_ok, null).show();
    }
}

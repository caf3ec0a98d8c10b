/*
 * Runs on the UI thread when a save attempt ends without a validation message. It closes and
 * clears the busy dialog. On success it redraws the list; on failure it shows a non-cancelable
 * error dialog whose only button closes it.
 */
package com.zalronix.remotemanager;

import android.widget.BaseAdapter;

import com.zalronix.remotemanager.view.DialogBuilder;

/**
 * Updates the UI after saving.
 */
class SaveResultUiUpdater implements Runnable {
    final SaveValidationTask task;
    /**
     * success holds the value returned by the activity's saveInspection call.
     */
    final boolean success;

    SaveResultUiUpdater(SaveValidationTask task, boolean success) {
        this.task = task;
        this.success = success;
    }

    @Override
    public void run() {
        if (task.parent.owner.activity.busyDialog != null && task.parent.owner.activity.busyDialog.isShowing()) {
            task.parent.owner.activity.busyDialog.dismiss();
            task.parent.owner.activity.busyDialog = null;
        }
        // The list is redrawn only after a save succeeds, so a failure leaves the display as it
        // was.
        if (success) {
            ((BaseAdapter)(task.parent.owner.activity.optionListView.getAdapter())).notifyDataSetChanged();
        } else {
            DialogBuilder dialog = new DialogBuilder(task.parent.owner.activity.getContext());
            dialog.setCancelable(false)
                    .setMessage("数据异常，请退出应用重试")
                    .setPositiveButton("确定", new ErrorDialogDismissListener(this))
                    .show();
        }
    }
}

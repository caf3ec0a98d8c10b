/*
 * Runs on the UI thread when ApproveExamineRunnable cannot build the form summary JSON. It closes
 * the submit progress dialog if one is showing and shows a data-error message whose button
 * finishes the activity.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class DataErrorReloadRunnable implements Runnable {

    final ApproveExamineRunnable parent;

    DataErrorReloadRunnable(ApproveExamineRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.activity.mSubmitDialog != null && parent.activity.mSubmitDialog.isShowing()) {
            parent.activity.mSubmitDialog.dismiss();
            // Clearing the field makes the null checks in the other result handlers skip this
            // dialog.
            parent.activity.mSubmitDialog = null;
        }
        new DialogBuilder(parent.activity.getContext())
                .setMessage("数据异常，请重启应用或重置数据后再试")
                .setPositiveButton("确定", new DataErrorReloadDismissListener(this))
                .show();
    }
}

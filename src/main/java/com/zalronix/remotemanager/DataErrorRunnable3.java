/*
 * Runs on the UI thread when ApproveExamineRunnable cannot serialize an examine record. It closes
 * the submit progress dialog if one is showing and shows a data-error message whose button,
 * through DataErrorDismissListener2, finishes the activity.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class DataErrorRunnable3 implements Runnable {

    final ApproveExamineRunnable parent;

    DataErrorRunnable3(ApproveExamineRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.activity.mSubmitDialog != null && parent.activity.mSubmitDialog.isShowing()) {
            parent.activity.mSubmitDialog.dismiss();
            parent.activity.mSubmitDialog = null;
        }
        new DialogBuilder(parent.activity.getContext())
                .setMessage("数据异常，请重启应用或重置数据后再试")
                .setPositiveButton("确定", new DataErrorDismissListener2(this))
                .show();
    }
}

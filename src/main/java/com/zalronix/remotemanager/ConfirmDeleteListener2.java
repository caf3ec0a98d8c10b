/*
 * Positive button of the delete confirmation: it closes the dialog, shows a non-cancelable waiting
 * dialog and runs DeletePlanTask on a new thread.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

import com.zalronix.remotemanager.view.WaitingDialog;

class ConfirmDeleteListener2 implements DialogInterface.OnClickListener {
    final DeletePlanClickListener parent;
    ConfirmDeleteListener2(DeletePlanClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parent.activity.loadingDialog = new WaitingDialog(parent.activity.getContext(), "正在删除，请稍候");
        parent.activity.loadingDialog.setCancelable(false);
        parent.activity.loadingDialog.show();
        // loadThread is assigned before start(), so the task's final check sees it set and posts
        // its result.
        parent.activity.loadThread = new Thread(new DeletePlanTask(this));
        parent.activity.loadThread.start();
    }
}

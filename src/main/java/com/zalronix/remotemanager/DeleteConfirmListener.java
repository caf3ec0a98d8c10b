/*
 * Handles the confirm button of the delete dialog. It closes the dialog, shows a non-cancelable
 * waiting dialog stored on the activity, and starts a worker thread that runs DeleteTask. The task
 * reaches back through this listener for the activity and the inspection record. The busy dialog
 * and worker thread fields are shared with that task and its UI updaters, which close the dialog
 * later.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTable;
import com.zalronix.remotemanager.view.WaitingDialog;

/**
 * Starts deleting the inspection in the background.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ProductInspectionItemClickListener owner;
    final ProductInspectionTable table;

    DeleteConfirmListener(ProductInspectionItemClickListener owner, ProductInspectionTable table) {
        this.owner = owner;
        this.table = table;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.activity.busyDialog = new WaitingDialog(owner.activity.getContext(), "正在删除，请稍等");
        // Non-cancelable, so the user cannot close the waiting dialog while the delete runs.
        owner.activity.busyDialog.setCancelable(false);
        owner.activity.busyDialog.show();

        owner.activity.workerThread = new Thread(new DeleteTask(this));
        owner.activity.workerThread.start();
    }
}

/*
 * Handles the save button of the attribute dialog. It closes the dialog, shows a non-cancelable
 * waiting dialog kept on the activity, and starts a worker thread that runs SaveValidationTask.
 * The task and its UI updaters read the activity's busy dialog and worker thread fields, and close
 * the dialog when saving ends.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTable;
import com.zalronix.remotemanager.view.WaitingDialog;

/**
 * Starts saving the inspection in the background.
 */
class SaveConfirmListener implements DialogInterface.OnClickListener {
    final ProductInspectionItemClickListener owner;
    final ProductInspectionTable table;

    SaveConfirmListener(ProductInspectionItemClickListener owner, ProductInspectionTable table) {
        this.owner = owner;
        this.table = table;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.activity.busyDialog = new WaitingDialog(owner.activity.getContext(), "正在保存，请稍等");
        owner.activity.busyDialog.setCancelable(false);
        owner.activity.busyDialog.show();

        owner.activity.workerThread = new Thread(new SaveValidationTask(this));
        owner.activity.workerThread.start();
    }
}

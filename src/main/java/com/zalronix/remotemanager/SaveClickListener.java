/*
 * Dialog button handler that starts saving one product package: it shows a waiting dialog, then
 * runs ValidateAndSaveRunnable on a new thread and passes the clicked dialog along with it.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;
import com.zalronix.remotemanager.view.WaitingDialog;

class SaveClickListener implements DialogInterface.OnClickListener {

    final ProductSelectForInspectionActivity activity;
    final ProductPackageTable productPackage;

    SaveClickListener(ProductSelectForInspectionActivity activity, ProductPackageTable productPackage) {
        this.activity = activity;
        this.productPackage = productPackage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.deleteDialog = new WaitingDialog(this.activity.getContext(), "正在保存，请稍等");
        // Non-cancelable, so the user cannot back out of the waiting dialog while the background
        // thread is still saving.
        this.activity.deleteDialog.setCancelable(false);
        this.activity.deleteDialog.show();
        this.activity.deleteThread = new Thread(new ValidateAndSaveRunnable(this, dialog));
        this.activity.deleteThread.start();
    }
}

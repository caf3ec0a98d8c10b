/*
 * Runs on the UI thread once a save attempt has finished. It first dismisses the parent's dialog
 * and any deleteDialog that is still open. On success it merges the saved inspection into the
 * activity's list and refreshes both adapters; on failure it shows an error message in a dialog
 * that cannot be cancelled.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTable;
import com.zalronix.remotemanager.view.DialogBuilder;

class AfterSaveRunnable implements Runnable
{
    final ValidateAndSaveRunnable parent;
    final boolean success;

    AfterSaveRunnable(ValidateAndSaveRunnable parent, boolean success)
    {
        this.parent = parent;
        this.success = success;
    }

    @Override
    public void run()
    {
        parent.dialog.dismiss();
        // Nulling the field after dismissing it means the same check here and in
        // ErrorDialogClickListener finds nothing left to close.
        if (null != parent.owner.activity.deleteDialog && parent.owner.activity.deleteDialog.isShowing()) {
            parent.owner.activity.deleteDialog.dismiss();
            parent.owner.activity.deleteDialog = null;
        }
        if (success) {
            ProductInspectionTable inspection = (ProductInspectionTable) parent.owner.activity.attrDialogView.getTag();
            // Inspections are matched by id rather than by identity, so saving an inspection that
            // is already listed does not add it twice.
            boolean found = false;
            for (Object i : parent.owner.activity.inspections) {
                if (((ProductInspectionTable) i).getId() == inspection.getId()) {
                    found = true;
                    break;
                }
            }
            if(! found) {
                parent.owner.activity.inspections.add(inspection);
            }
            parent.owner.activity.selectedAdapter.notifyDataSetChanged();
            parent.owner.activity.selectingAdapter.notifyDataSetChanged();
        } else {
            new DialogBuilder(parent.owner.activity.getContext()).setCancelable(false).setMessage("数据异常，请退出应用重试")
                    .setPositiveButton("确定", new DismissClickListener2(this)).show();
        }
    }
}

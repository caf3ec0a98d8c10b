/*
 * Runs on the UI thread when the permission check fails: closes and clears the loading dialog if
 * shown, then shows an error whose OK button finishes the list screen.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class SaleAmountReportListErrorTask implements Runnable {
    final SaleAmountReportListPermissionTask parent;
    
    SaleAmountReportListErrorTask(SaleAmountReportListPermissionTask _parent) {
        parent = _parent;
    }

    @Override
    public void run() {
        if (null != parent.activity.loadingDialog && parent.activity.loadingDialog.isShowing()) {
            parent.activity.loadingDialog.dismiss();
            parent.activity.loadingDialog = null;
        }
        
        new DialogBuilder(parent.activity.getContext()).setMessage("数据异常，请重启应用或重置数据后再试")
                .setPositiveButton("确定", new SaleAmountReportListErrorOkListener(this)).show();
    }
}

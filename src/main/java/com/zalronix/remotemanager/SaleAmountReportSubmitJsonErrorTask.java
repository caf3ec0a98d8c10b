/*
 * Runs on the UI thread when the report cannot be turned into JSON. It closes and clears the
 * submit progress dialog if shown, then asks for a data reset; OK only closes the message.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class SaleAmountReportSubmitJsonErrorTask implements Runnable {
    final SaleAmountReportSubmitTask parent;

    SaleAmountReportSubmitJsonErrorTask(SaleAmountReportSubmitTask _parent) {
        parent = _parent;
    }

    @Override
    public void run() {
        if (null != parent.activity.submitDialog && parent.activity.submitDialog.isShowing()) {
            parent.activity.submitDialog.dismiss();
            parent.activity.submitDialog = null;
        }
        
        new DialogBuilder(parent.activity.getContext()).setMessage("数据异常，请重置数据后再试")
                .setPositiveButton("确定", new SaleAmountReportSubmitJsonErrorOkListener(this)).show();
    }
}

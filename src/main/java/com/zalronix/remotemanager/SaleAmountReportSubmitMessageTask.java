/*
 * Shows a validation message, such as a missing customer, after closing and clearing the submit
 * dialog if it is still showing. Its OK button leaves the form open.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class SaleAmountReportSubmitMessageTask implements Runnable {
    final SaleAmountReportSubmitTask parent;
    final String message;

    SaleAmountReportSubmitMessageTask(SaleAmountReportSubmitTask _parent, String _message) {
        parent = _parent;
        message = _message;
    }

    @Override
    public void run() {
        if (null != parent.activity.submitDialog && parent.activity.submitDialog.isShowing()) {
            parent.activity.submitDialog.dismiss();
            parent.activity.submitDialog = null;
        }
        
        new DialogBuilder(parent.activity.getContext()).setMessage(message)
                .setPositiveButton("确定", new SaleAmountReportSubmitMessageOkListener(this)).show();
    }
}

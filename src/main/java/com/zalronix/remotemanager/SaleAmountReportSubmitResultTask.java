/*
 * Runs on the UI thread with the submit outcome. It closes the submit dialog first. A null message
 * means success and shows a success dialog. The expired-token text logs the user out with no
 * dialog. Any other text is shown in a dialog that cannot be cancelled. Both dialogs finish the
 * form when OK is pressed.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class SaleAmountReportSubmitResultTask implements Runnable {
    final SaleAmountReportSubmitTask parent;
    final String message;
    final boolean resetOffline;

    SaleAmountReportSubmitResultTask(SaleAmountReportSubmitTask _parent, String _message, boolean _resetOffline) {
        parent = _parent;
        message = _message;
        resetOffline = _resetOffline;
    }

    @Override
    public void run() {
        if (null != parent.activity.submitDialog && parent.activity.submitDialog.isShowing()) {
            parent.activity.submitDialog.dismiss();
            parent.activity.submitDialog = null;
        }
        
        if (null != message) {
            // This works only while the text matches exactly what SaleAmountReportSubmitTask sets
            // for an expired token; changing either side breaks the logout path.
            if (message.equals("口令过期")) {
                // resetOffline is needsLogout (the ndRstOffDb flag) from SaleAmountReportSubmitTask.
                parent.activity.logout(resetOffline);
            }
            else {
                DialogBuilder builder = new DialogBuilder(parent.activity.getContext());
                // Without cancelling, OK is the only way out, so the form always finishes after
                // the message.
                builder.setMessage(message).setCancelable(false)
                    .setPositiveButton("确定", new SaleAmountReportSubmitResultOkListener(this))
                    .show();
            }
        }
        else {
            new DialogBuilder(parent.activity.getContext()).setMessage("提交成功").setCancelable(false)
                    .setPositiveButton("确定", new SaleAmountReportSubmitSuccessOkListener(this)).show();
        }
    }
}

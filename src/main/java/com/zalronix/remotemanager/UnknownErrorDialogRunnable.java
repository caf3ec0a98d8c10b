/*
 * Runs on the UI thread when the submit task fails before sending anything. It closes the submit
 * waiting dialog and shows an error dialog whose button finishes the editor.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class UnknownErrorDialogRunnable implements Runnable
{
    final PromotionReportSubmitTask submitTask;
    
    UnknownErrorDialogRunnable(PromotionReportSubmitTask _submitTask)
    {
        submitTask = _submitTask;
    }
    
    @Override
    public void run()
    {
        // The waiting dialog is closed first so it does not stay on screen behind the error
        // dialog.
        if (null != submitTask.activity.submitDialog && submitTask.activity.submitDialog.isShowing())
        {
            submitTask.activity.submitDialog.dismiss();
            submitTask.activity.submitDialog = null;
        }
        
        new DialogBuilder(submitTask.activity.getContext())
        .setMessage("未知异常，请通过 设置->报告错误 提交错误报告")
        .setPositiveButton("确定", new UnknownErrorDialogListener(this))
        .show();
    }
}

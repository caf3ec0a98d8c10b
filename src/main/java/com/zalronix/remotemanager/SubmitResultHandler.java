/*
 * Runs on the UI thread with the outcome of PromotionReportSubmitTask. It closes the submit
 * waiting dialog and then takes one of four paths. An expired token logs the user out, and any
 * other error shows a dialog that finishes the editor. If the submit succeeded with no pending
 * photos, it shows a success dialog that opens the detail screen. If photos are pending, it asks
 * whether to upload them now or later.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.PhotoTable;
import com.zalronix.remotemanager.view.DialogBuilder;

import java.util.ArrayList;

class SubmitResultHandler implements Runnable
{
    final PromotionReportSubmitTask task;
    final String message;
    final boolean offlineResetFlag;
    /**
     * Holds the photos collected by the submit task, which PhotoUploadTask later uploads.
     */
    final ArrayList<PhotoTable> reports;
    
    SubmitResultHandler(PromotionReportSubmitTask _task, String _errorMessage, boolean _ndRstOffDb, ArrayList<PhotoTable> _reports)
    {
        task = _task;
        message = _errorMessage;
        offlineResetFlag = _ndRstOffDb;
        reports = _reports;
    }
    
    @Override
    public void run()
    {
        if (null != task.activity.submitDialog && task.activity.submitDialog.isShowing())
        {
            task.activity.submitDialog.dismiss();
            task.activity.submitDialog = null;
        }
        
        if (null != message)
        {
            // This exact text is set only for the expired-token response; logout gets the server's
            // reset flag.
            if (message.equals("口令过期"))
                task.activity.logout(offlineResetFlag);
            else
            {
                new DialogBuilder(task.activity.getContext())
                .setMessage(message)
                .setPositiveButton("确定", new SubmitErrorDialogListener(this))
                .show();
            }
        }
        else if (reports.isEmpty())
        {
            // No error and no pending photos; this dialog cannot be cancelled, so the user must go
            // through to the detail screen.
            new DialogBuilder(task.activity.getContext())
            .setMessage("提交成功")
            .setCancelable(false)
            .setPositiveButton("确定", new OpenReportDetailListener(this))
            .show();
        }
        else
        {
            // An error takes precedence, so this prompt appears only after a successful submit
            // that left photos pending.
            new DialogBuilder(task.activity.getContext())
            .setTitle("提示")
            .setMessage("是否现在提交照片？")
            .setPositiveButton("现在提交", new SubmitPhotosConfirmListener(this))
            .setNegativeButton("稍后提交", new OpenReportDetailLaterListener(this))
            .show();
        }
    }
}

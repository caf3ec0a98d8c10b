/*
 * Handler for the "submit now" choice in the photo prompt. It shows a waiting dialog that cannot
 * be cancelled and starts the photo upload on a new thread.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.WaitingDialog;

class SubmitPhotosConfirmListener implements DialogInterface.OnClickListener
{
    final SubmitResultHandler handler;
    
    SubmitPhotosConfirmListener(SubmitResultHandler _handler)
    {
        handler = _handler;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        
        handler.task.activity.submitDialog = new WaitingDialog(handler.task.activity.getContext(), R.string.wait_submitting_hint);
        handler.task.activity.submitDialog.show();
        // The dialog is made non-cancellable, so it stays up until PhotoUploadResultHandler
        // dismisses it.
        handler.task.activity.submitDialog.setCancelable(false);
        
        // The upload callback forwards results only while submitThread is set.
        handler.task.activity.submitThread = new Thread(new PhotoUploadTask(this));
        handler.task.activity.submitThread.start();
    }
}

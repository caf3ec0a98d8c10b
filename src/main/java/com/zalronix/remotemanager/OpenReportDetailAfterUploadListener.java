/*
 * Button handler for the dialog that follows a photo upload. It opens the detail screen of the
 * submitted report and then finishes the editor, so pressing back does not return to the editor.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

class OpenReportDetailAfterUploadListener implements DialogInterface.OnClickListener
{
    final PhotoUploadResultHandler handler;
    
    OpenReportDetailAfterUploadListener(PhotoUploadResultHandler _handler)
    {
        handler = _handler;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        
        // The chain walks from the upload result back through the upload task, the confirm
        // listener, the submit result handler and the submit task to the editor activity that
        // started the submit.
        Intent intent = new Intent(handler.callback.uploadTask.confirmListener.handler.task.activity.getContext(), PromotionActivityReportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("mIntentParamReportId", handler.callback.uploadTask.confirmListener.handler.task.activity.report.getId());
        intent.putExtras(bundle);
        handler.callback.uploadTask.confirmListener.handler.task.activity.startActivity(intent);
        
        // The editor is finished only after the detail screen has been started from its context.
        handler.callback.uploadTask.confirmListener.handler.task.activity.finish();
    }
}

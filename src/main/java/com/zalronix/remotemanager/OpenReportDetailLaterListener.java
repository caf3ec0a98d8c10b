/*
 * Handler for the "later" choice in the photo prompt. It skips the photo upload, opens the detail
 * screen for the submitted report by id and finishes the editor activity.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

class OpenReportDetailLaterListener implements DialogInterface.OnClickListener
{
    final SubmitResultHandler handler;
    
    OpenReportDetailLaterListener(SubmitResultHandler _handler)
    {
        handler = _handler;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        
        Intent intent = new Intent(handler.task.activity.getContext(), PromotionActivityReportActivity.class);
        Bundle bundle = new Bundle();
        // After a draft update, report already points at the original row, so this id is the
        // original report's id.
        bundle.putLong("mIntentParamReportId", handler.task.activity.report.getId());
        intent.putExtras(bundle);
        handler.task.activity.startActivity(intent);
        
        handler.task.activity.finish();
    }
}

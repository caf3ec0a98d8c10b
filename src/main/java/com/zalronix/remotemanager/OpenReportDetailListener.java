/*
 * Handler for the success dialog shown when no photos are pending. It opens the report detail
 * screen, passing the report id under the "mIntentParamReportId" key, and finishes the editor.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

class OpenReportDetailListener implements DialogInterface.OnClickListener
{
    final SubmitResultHandler handler;
    
    OpenReportDetailListener(SubmitResultHandler _handler)
    {
        handler = _handler;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        
        Intent intent = new Intent(handler.task.activity.getContext(), PromotionActivityReportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("mIntentParamReportId", handler.task.activity.report.getId());
        intent.putExtras(bundle);
        handler.task.activity.startActivity(intent);
        
        // Finishing the editor keeps back navigation from landing on a report that has already
        // been submitted.
        handler.task.activity.finish();
    }
}

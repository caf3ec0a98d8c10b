/*
 * Opens the detail screen of the report at a fixed list position when its row is clicked.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;


final class ReportItemClickListener implements View.OnClickListener
{
    private int position;
    
    final PromotionActivityReportListActivity activity;
    
    public ReportItemClickListener(PromotionActivityReportListActivity _activity, int _position)
    {
        activity = _activity;
        position = _position;
    }
    
    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity.getContext(), PromotionActivityReportActivity.class);
        Bundle bundle = new Bundle();
        // The report is looked up when the click happens, not when the listener is created, so the
        // position must still be valid in the activity's list at that point.
        bundle.putLong("mIntentParamReportId", activity.reports.get(position).getId());
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}

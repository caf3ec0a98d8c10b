/*
 * Opens the report editor screen when the add control on the report list is clicked. Any exception
 * thrown while starting it is caught and dropped, so the list screen stays as it was.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

class AddReportClickListener implements View.OnClickListener
{
    final PromotionActivityReportListActivity activity;
    
    AddReportClickListener(PromotionActivityReportListActivity _activity)
    {
        activity = _activity;
    }
    
    @Override
    public void onClick(View v)
    {
        try
        {
            activity.startActivity(new Intent(activity.getContext(), PromotionActivityReportEditActivity.class));
        }
        catch (Exception e)
        {
            
        }
    }
}

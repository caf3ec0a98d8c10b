/*
 * Calls loadReports on the list activity on whichever thread runs this runnable. It adds no state
 * or checks of its own.
 */
package com.zalronix.remotemanager;

class LoadReportsRunnable implements Runnable
{
    final PromotionActivityReportListActivity activity;
    
    LoadReportsRunnable(PromotionActivityReportListActivity _activity)
    {
        activity = _activity;
    }
    
    @Override
    public void run()
    {
        activity.loadReports();
    }
}

/*
 * Runs on the UI thread after a page of reports has loaded. It appends the page to the activity's
 * list and refreshes the adapter.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.PromotionActivityReportTable;

import java.util.List;

class ReportListUpdateRunnable implements Runnable
{
    final PromotionActivityReportListActivity activity;
    final List<PromotionActivityReportTable> reports;
    
    ReportListUpdateRunnable(PromotionActivityReportListActivity _activity, List<PromotionActivityReportTable> _reports)
    {
        activity = _activity;
        reports = _reports;
    }
    
    @Override
    public void run()
    {
        // Once noMore is set, the footer is removed, which stops the scroll listener from starting
        // further loads.
        if (activity.noMore && activity.reportList.getFooterViewsCount() > 0)
            activity.reportList.removeFooterView(activity.footerView);
        
        // Dismissing and clearing the loading dialog lets the scroll listener trigger the next
        // load.
        if (null != activity.loadingDialog && activity.loadingDialog.isShowing())
        {
            activity.loadingDialog.dismiss();
            activity.loadingDialog = null;
        }
        
        if (null != reports && !reports.isEmpty())
            activity.reports.addAll(reports);
        
        // The list is hidden when it holds no reports at all after the append.
        activity.reportList.setVisibility(activity.reports.size() < 1 ? View.GONE : View.VISIBLE);
        activity.adapter.notifyDataSetChanged();
    }
}

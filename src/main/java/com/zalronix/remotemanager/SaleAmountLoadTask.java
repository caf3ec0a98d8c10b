/*
 * Background task for the sale amount screen. It optionally loads the chosen customer,
 * recalculates the product count and total when they are out of date, and then hands off to
 * SaleAmountUpdateRunnable on the UI thread.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.util.LoggerManager;

import android.widget.Toast;

class SaleAmountLoadTask implements Runnable
{
    final SaleAmountReportAddActivity activity;
    final boolean loadCustomer;
    
    SaleAmountLoadTask(SaleAmountReportAddActivity _activity, boolean _loadCustomer)
    {
        activity = _activity;
        loadCustomer = _loadCustomer;
    }
    
    @Override
    public void run()
    {
        try
        {
            // The customer is looked up by pickedCustomerId; if the lookup fails, the refresh
            // below is skipped as well.
            if (loadCustomer)
                activity.reportData.report.setCustomer(activity.getDatabaseHelper().getTableDao(CustomerTable.class).queryForId(activity.pickedCustomerId));
            
            if (activity.needsRefresh)
            {
                SaleAmountReportItem item = SaleAmountReportListActivity.buildSummary(activity.reportData.report, activity.getDatabaseHelper());
                activity.reportData.skuCount = item.skuCount;
                activity.reportData.amount = item.amount;
                // needsRefresh is cleared only after the summary has been stored, so a failure
                // leaves it set for the next run.
                activity.needsRefresh = false;
            }
        }
        catch (Exception e)
        {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            // On any failure, a toast is shown on the UI thread, but the update below still runs.
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    Toast.makeText(activity, "数据加载失败，请重试", Toast.LENGTH_LONG).show();
                }
            });
        }
        
        // This runs even after an error, so the loading dialog is always closed and the fields
        // show whatever data is present.
        activity.runOnUiThread(new SaleAmountUpdateRunnable(this));
    }
}

/*
 * Runs on the UI thread to close the loading dialog and show the customer, product count and total
 * amount that SaleAmountLoadTask prepared.
 */
package com.zalronix.remotemanager;

import java.text.DecimalFormat;

class SaleAmountUpdateRunnable implements Runnable
{
    final SaleAmountLoadTask task;
    
    SaleAmountUpdateRunnable(SaleAmountLoadTask _task)
    {
        task = _task;
    }
    
    @Override
    public void run()
    {
        if (null != task.activity.loadingDialog && task.activity.loadingDialog.isShowing())
        {
            task.activity.loadingDialog.dismiss();
            task.activity.loadingDialog = null;
        }
        
        if (null != task.activity.reportData.report.getCustomer())
            task.activity.customerText.setText(task.activity.reportData.report.getCustomer().getName());
        
        // A count of zero or less shows the add-products prompt; otherwise the count is shown,
        // e.g. 3 gives "产品3项".
        task.activity.productsText.setText((task.activity.reportData.skuCount <= 0 ? "点击添加产品" : ("产品" + task.activity.reportData.skuCount + "项")));
        // The amount always has two decimals, e.g. 12.5 shows as "12.50".
        task.activity.totalAmountText.setText((new DecimalFormat("0.00")).format(task.activity.reportData.amount));
    }
}

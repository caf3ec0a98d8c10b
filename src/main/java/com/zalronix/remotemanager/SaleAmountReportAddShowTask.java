/*
 * Runs on the UI thread after a successful load: closes and clears the loading dialog if shown,
 * then fills the form fields from reportData.
 */
package com.zalronix.remotemanager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

class SaleAmountReportAddShowTask implements Runnable {
    final SaleAmountReportAddLoadTask task;

    SaleAmountReportAddShowTask(SaleAmountReportAddLoadTask _task) {
        task = _task;
    }

    @Override
    public void run() {
        if (null != task.activity.loadingDialog && task.activity.loadingDialog.isShowing()) {
            task.activity.loadingDialog.dismiss();
            task.activity.loadingDialog = null;
        }
        
        // The pattern prints year, month, day, hour and minute, each followed by a Chinese unit
        // character.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH点mm分");
        task.activity.createTimeText.setText(format.format(task.activity.reportData.report.getCreateTime()));
        // Without a customer, the customer field keeps whatever text it already had.
        if (null != task.activity.reportData.report.getCustomer()) {
            task.activity.customerText.setText(task.activity.reportData.report.getCustomer().getName());
        }
        task.activity.commentEdit.setText(task.activity.reportData.report.getComment());
        // A skuCount of 0 or below shows the add-products prompt; a skuCount of 3 gives "产品3项".
        task.activity.productsText.setText(task.activity.reportData.skuCount <= 0
                ? "点击添加产品" : "产品" + task.activity.reportData.skuCount + "项");
        // Always two decimals: 12.5 shows as 12.50 and 0 as 0.00.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        task.activity.totalAmountText.setText(decimalFormat.format(task.activity.reportData.amount));
    }
}

/*
 * UI-thread follow-up to UpdateProductTask, reaching the activity through its
 * SaveProductClickListener. It closes the waiting dialog if showing and shows the new total with
 * two decimals and the refreshed rows. The product count and list height are left alone because an
 * edit keeps the number of lines.
 */
package com.zalronix.remotemanager;

import java.text.DecimalFormat;

class RefreshProductTotalTask implements Runnable{
    final UpdateProductTask task;

    RefreshProductTotalTask(UpdateProductTask updateProductTask) {
        this.task = updateProductTask;
    }

    @Override
    public void run() {
        if(task.task.activity.deleteDialog != null && task.task.activity.deleteDialog.isShowing()){
            task.task.activity.deleteDialog.dismiss();
            task.task.activity.deleteDialog = null;
        }
        DecimalFormat formatter = new DecimalFormat("0.00");
        task.task.activity.totalPriceView.setText(formatter.format(task.task.activity.order.getTotalPrice()));
        task.task.activity.productAdapter.notifyDataSetChanged();
    }
}

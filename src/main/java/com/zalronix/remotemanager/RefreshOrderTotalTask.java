/*
 * UI-thread follow-up to DeleteProductTask. It closes the waiting dialog if it is still showing,
 * then shows the new order total, the product count and the refreshed product list.
 */
package com.zalronix.remotemanager;

import java.text.DecimalFormat;

class RefreshOrderTotalTask implements Runnable{
    final DeleteProductTask task;

    RefreshOrderTotalTask(DeleteProductTask deleteProductTask) {
        this.task = deleteProductTask;
    }

    @Override
    public void run() {
        if(task.activity.deleteDialog != null && task.activity.deleteDialog.isShowing()){
            task.activity.deleteDialog.dismiss();
            // Cleared so later checks see no dialog.
            task.activity.deleteDialog = null;
        }
        DecimalFormat formatter = new DecimalFormat("0.00");
        // Shows the total with two decimals, e.g. 70 becomes "70.00".
        task.activity.totalPriceView.setText(formatter.format(task.activity.order.getTotalPrice()));
        task.activity.orderedProductNumView.setText(String.valueOf(task.activity.products.size()));
        task.activity.productAdapter.notifyDataSetChanged();
        // The row count changed, so the list height is recomputed from its children.
        BaseActivity.setListViewHeightBasedOnChildren(task.activity.productList);
    }
}

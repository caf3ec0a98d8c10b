/*
 * Removes one product line from the order being edited. It deletes the line's row, drops it from
 * the in-memory product list, lowers the order total by quantity times actual price and saves the
 * order. Afterwards it posts RefreshOrderTotalTask to the UI thread, or sets suppressReload if the
 * activity's deleteThread is null.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.OrderTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInOrderTable;
import com.zalronix.remotemanager.util.LoggerManager;

class DeleteProductTask implements Runnable{
    final OrderEditActivity activity;
    final ProductInOrderTable product;

    DeleteProductTask(OrderEditActivity orderEditActivity, ProductInOrderTable productInOrderTable) {
        this.activity = orderEditActivity;
        this.product = productInOrderTable;
    }

    @Override
    public void run() {
        //remove the selected product from this order, and update the order's total price
        try {
            Dao<ProductInOrderTable, Long> productDao = activity.getDatabaseHelper().getTableDao(ProductInOrderTable.class);
            productDao.delete(product);
            activity.products.remove(product);
            // Example: a total of 100 with a line of 2 at 15 becomes 100 - 30 = 70.
            activity.order.setTotalPrice(activity.order.getTotalPrice()
                    - product.getQuantity()*product.getActualPrice());
            Dao<OrderTable, Long> orderDao = activity.getDatabaseHelper().getTableDao(OrderTable.class);
            orderDao.createOrUpdate(activity.order);
        }catch (Exception e){
            // A failure is only logged. Steps done before it stay done, so the stored row, the
            // list and the total can disagree.
            e.printStackTrace();
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().logMessage(activity.logTag + " remove product in order fail");
        }

        if(activity.deleteThread != null){
            // The refresh touches views, so it is posted to the UI thread instead of being run
            // here.
            activity.runOnUiThread(new RefreshOrderTotalTask(this));
        }
        else{
            activity.suppressReload = true;
        }
    }
}

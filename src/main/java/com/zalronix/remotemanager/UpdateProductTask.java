/*
 * Applies the product edit dialog's values to the order line in the background. It reads quantity,
 * price, discount rate and comment through the SaveProductClickListener that started it, saves the
 * line, recomputes the order total and saves the order. The UI refresh is posted as
 * RefreshProductTotalTask while deleteThread is set; otherwise suppressReload is set.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.OrderTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInOrderTable;
import com.zalronix.remotemanager.util.LoggerManager;

class UpdateProductTask implements Runnable{
    final SaveProductClickListener task;

    UpdateProductTask(SaveProductClickListener saveProductClickListener) {
        this.task = saveProductClickListener;
    }

    @Override
    public void run() {
        //collect input
        double oldSubTotal = task.activity.order.getTotalPrice()
                - task.product.getQuantity() * task.product.getActualPrice();

        // Each field is parsed on its own. On failure the field is cleared and its value set to 0
        // (the comment to null), so one bad field does not stop the rest.
        try {
            double quantity = Double.valueOf(task.quantityField.getText().toString().trim());
            task.product.setQuantity(quantity);
        }catch (Exception e){
            task.quantityField.setText(null);
            task.product.setQuantity(0.0);
        }

        try {
            // Price and discount rate are parsed as float and cast back, so they keep only float
            // precision.
            double price = Float.parseFloat(task.priceField.getText().toString().trim());
            task.product.setActualPrice((float)price);
        }catch (Exception e){
            task.priceField.setText(null);
            task.product.setActualPrice(0.0);
        }

        try {
            double discountRate = Float.parseFloat(task.discountField.getText().toString().trim());
            task.product.setActualDiscountRate((float)discountRate);
        }catch (Exception e){
            task.discountField.setText(null);
            task.product.setActualDiscountRate(0.0);
        }

        try {
            String comment = task.commentField.getText().toString();
            task.product.setComment(comment);
        }catch (Exception e){
            task.commentField.setText(null);
            task.product.setComment(null);
        }

        //update the edited product and order in offline database
        try {
            Dao<ProductInOrderTable, Long> productDao = task.activity.getDatabaseHelper().getTableDao(ProductInOrderTable.class);
            productDao.update(task.product);
            // oldSubTotal is taken first, before the fields are applied: the old total minus this
            // line's previous value. The new total adds the new quantity times actual price; the
            // discount rate is not used. Example: a total of 100 with a line of 2 at 15 gives 70,
            // and a new 3 at 12 gives 70 + 36 = 106.
            double subTotal = oldSubTotal +
                    task.product.getQuantity()*task.product.getActualPrice();
            task.activity.order.setTotalPrice(subTotal);
            Dao<OrderTable, Long> orderDao = task.activity.getDatabaseHelper().getTableDao(OrderTable.class);
            orderDao.update(task.activity.order);
        }catch (Exception e){
            // A failure is only logged. If the line was saved but the order was not, the stored
            // total no longer matches the lines.
            e.printStackTrace();
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().logMessage(task.activity.logTag + " update product in order fail");
        }

        if(task.activity.deleteThread != null){
            // The refresh touches views, so it is posted to the UI thread.
            task.activity.runOnUiThread(new RefreshProductTotalTask(this));
        }
        else{
            task.activity.suppressReload = true;
        }
    }
}

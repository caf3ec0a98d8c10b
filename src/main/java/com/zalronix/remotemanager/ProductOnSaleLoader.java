/*
 * Loads on a worker thread the products named by the activity's productIds that are not disabled,
 * and fills the activity's products list. It posts ProductOnSaleLoadedUpdater to the UI thread on
 * success, or ProductOnSaleLoadFailedDialog on any exception. If loadThread has become null by the
 * end, it drops the results and posts nothing.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.ArrayList;
import java.util.List;

class ProductOnSaleLoader implements Runnable {
    ProductOnSaleLoader(StoreFrontStatisticProductOnSaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Replaced before the query, so even a failed load leaves an empty, non-null list.
        activity.products = new ArrayList<ProductPackageTable>();
        try {
            List<Long> productIds = new ArrayList<Long>();
            // Copies the ids into a List<Long> for the in clause.
            for (long id : activity.productIds) {
                productIds.add(id);
            }

            // No orderBy is set, so rows come back in whatever order the database returns.
            QueryBuilder<ProductPackageTable, Long> queryBuilder = activity.getDatabaseHelper().getTableDao(ProductPackageTable.class).queryBuilder();

            Where<ProductPackageTable, Long> where = queryBuilder.where();
            where.in("id", productIds);
            where.and();
            where.eq("disabled", false);
            List<ProductPackageTable> products = queryBuilder.query();

            if (null != products && !products.isEmpty()) {
                for (ProductPackageTable product : products) {
                    activity.products.add(product);
                }
            }

            // loadThread is checked only after the query; a null value discards the products
            // instead of updating the screen.
            if (null == activity.loadThread) {
                activity.products = null;
            } else {
                activity.runOnUiThread(new ProductOnSaleLoadedUpdater(this));
            }
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().log(activity.logTag + "load history visits fail, err=" + e.toString());
            // The failure dialog is posted regardless of loadThread.
            activity.runOnUiThread(new ProductOnSaleLoadFailedDialog(this));
        }
    }

    final StoreFrontStatisticProductOnSaleActivity activity;
}

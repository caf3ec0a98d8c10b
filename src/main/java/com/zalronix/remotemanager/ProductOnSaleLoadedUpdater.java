/*
 * Runs on the UI thread after products load: it dismisses the loading dialog and sets a fresh
 * adapter that reads the activity's products.
 */
package com.zalronix.remotemanager;

import android.view.View;

class ProductOnSaleLoadedUpdater implements Runnable {
    ProductOnSaleLoadedUpdater(ProductOnSaleLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (null != owner.activity.loadingDialog && owner.activity.loadingDialog.isShowing()) {
            owner.activity.loadingDialog.dismiss();
            owner.activity.loadingDialog = null;
        }

        // An empty result hides the list rather than showing it with no rows.
        owner.activity.productsList.setVisibility(owner.activity.products.isEmpty() ? View.GONE : View.VISIBLE);
        owner.activity.productsList.setAdapter(new ProductOnSaleAdapter(owner.activity));
    }

    private final ProductOnSaleLoader owner;
}

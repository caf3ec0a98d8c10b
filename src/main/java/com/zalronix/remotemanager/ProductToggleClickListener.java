/*
 * Flips a tapped product package between selected and unselected on the product picker, keeping
 * two selection lists and both list adapters in step.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;

class ProductToggleClickListener implements View.OnClickListener {

    ProductToggleClickListener(DynamicFormSelectProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ProductPackageTable tag = (ProductPackageTable) v.getTag();

        // findSelected decides membership, and the entry it returns is what gets removed from both
        // lists, rather than the row's own tag object.
        ProductPackageTable exist = activity.findSelected(tag);
        if (exist != null) {
            activity.selectedProducts.remove(exist);
            activity.selectedItems.remove(exist);
        } else {
            activity.selectedProducts.add(tag);
            activity.selectedItems.add(tag);
        }

        // Both adapters are refreshed so the full list and the selected list redraw together.
        activity.adapter.notifyDataSetChanged();
        activity.selectedAdapter.notifyDataSetChanged();
    }

    final DynamicFormSelectProductActivity activity;
}

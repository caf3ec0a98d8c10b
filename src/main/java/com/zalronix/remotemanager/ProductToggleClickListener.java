package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;

class ProductToggleClickListener implements View.OnClickListener {

    ProductToggleClickListener(DynamicFormSelectProductActivity activity) {
        activity4 = activity;
    }

    @Override
    public void onClick(View v) {
        ProductPackageTable tag = (ProductPackageTable) v.getTag();

        // The object found by the lookup is removed rather than the tag. selectedProducts and
        // selectedItems change together.
        ProductPackageTable exist = activity4.findSelected(tag);
        if (exist != null) {
            activity4.selectedProducts.remove(exist);
            activity4.selectedItems.remove(exist);
        } else {
            activity4.selectedProducts.add(tag);
            activity4.selectedItems.add(tag);
        }

        // Both lists are redrawn after every toggle.
        activity4.adapter.notifyDataSetChanged();
        activity4.selectedAdapter.notifyDataSetChanged();
    }

    final DynamicFormSelectProductActivity activity4;
}

/*
 * Single-pick handler on the product picker: it returns the tapped product package to the caller
 * and closes the screen.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;

class SelectProductClickListener implements View.OnClickListener {

    SelectProductClickListener(DynamicFormSelectProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ProductPackageTable pp = (ProductPackageTable) v.getTag();

        Intent intent = new Intent();
        long[] productPackageIds = {pp.getId()};
        // The name sent back is the package's full name, not a short name.
        String[] productPackageNames = {pp.getFullName()};

        // The id and name travel as one-element arrays under the candidateId and candidateName
        // keys.
        intent.putExtra("candidateId", productPackageIds);
        intent.putExtra("candidateName", productPackageNames);
        // Result code 2002 is set before finish so that the caller receives it with these extras.
        activity.setResult(2002, intent);
        activity.finish();
    }

    final DynamicFormSelectProductActivity activity;
}

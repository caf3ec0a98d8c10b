/*
 * After attributes are saved, opens DynamicFormSelectProductActivity for a result with request
 * code 1002, whether or not the save succeeded.
 */
package com.zalronix.remotemanager;

import android.content.Intent;

class ProductSelectCallback implements ResultCallback {
    final ProductSelectClickListener2 parent;

    ProductSelectCallback(ProductSelectClickListener2 parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(boolean success, String message) {
        this.parent.activity.startActivityForResult(new Intent(this.parent.activity.getContext(), DynamicFormSelectProductActivity.class), 1002);
    }
}

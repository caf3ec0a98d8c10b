/*
 * Dialog button handler that closes the current dialog, then opens the activity's product dialog
 * for the same product line so its quantity and other fields can be edited.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

import com.zalronix.remotemanager.common.offlinedb.ProductInOrderTable;

class EditQuantityClickListener implements DialogInterface.OnClickListener{
    final ProductItemClickListener2 parent;
    final ProductInOrderTable product;

    EditQuantityClickListener(ProductItemClickListener2 listener, ProductInOrderTable productInOrderTable) {
        this.parent = listener;
        this.product = productInOrderTable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        parent.activity.showProductDialog(product);
    }
}

/*
 * Dialog button handler that closes the dialog, then asks the order editing activity (reached
 * through the parent item listener) to delete the product the dialog was opened for.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

import com.zalronix.remotemanager.common.offlinedb.ProductInOrderTable;

class DeleteProductClickListener implements DialogInterface.OnClickListener{
    final ProductItemClickListener2 parent;
    final ProductInOrderTable product;

    DeleteProductClickListener(ProductItemClickListener2 listener, ProductInOrderTable productInOrderTable) {
        this.parent = listener;
        this.product = productInOrderTable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        parent.activity.deleteProduct(product);
    }
}

/*
 * Button listener for the product detail dialog; a click only dismisses that dialog and leaves the
 * order screen open underneath.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final ProductDetailClickListener holder;

    DismissDialogListener2(ProductDetailClickListener detailClickListener) {
        this.holder = detailClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

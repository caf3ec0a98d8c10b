/*
 * Closes the read-only attribute dialog opened by ProductInspectionItemClickListener when its only
 * button is tapped; no data is written.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

/**
 * Dismisses the dialog in view-only mode.
 */
class DismissDialogListener3 implements DialogInterface.OnClickListener {
    final ProductInspectionItemClickListener owner;

    DismissDialogListener3(ProductInspectionItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

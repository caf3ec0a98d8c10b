/*
 * Negative button of the add-customer dialog: it only dismisses the dialog, so nothing is created
 * and no screen opens.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {
    final AddCustomerClickListener parent;

    CancelDialogListener2(AddCustomerClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

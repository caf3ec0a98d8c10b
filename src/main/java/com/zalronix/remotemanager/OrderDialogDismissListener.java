/*
 * Positive button of the no-order message shown in view-only mode; it only dismisses the message.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class OrderDialogDismissListener implements DialogInterface.OnClickListener {

    public OrderDialogDismissListener(OrderClickListener l) {
        owner = l;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final OrderClickListener owner;
}

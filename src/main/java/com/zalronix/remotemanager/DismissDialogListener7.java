/*
 * Dialog button handler whose only effect is to dismiss its own dialog.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DismissDialogListener7 implements DialogInterface.OnClickListener{
    final OrderEditActivity activity;

    DismissDialogListener7(OrderEditActivity orderEditActivity) {
        this.activity = orderEditActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}

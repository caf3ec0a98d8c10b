/*
 * Dialog button handler that closes the dialog and then finishes OrderStatisticActivity.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ExitOnClickListener2 implements DialogInterface.OnClickListener {

    final OrderStatisticActivity activity;

    ExitOnClickListener2(OrderStatisticActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}

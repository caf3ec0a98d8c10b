/*
 * Positive button of the data error dialog: it dismisses the dialog and finishes the visit
 * activity.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DataErrorConfirmListener implements DialogInterface.OnClickListener {

    public DataErrorConfirmListener(DataErrorRunnable2 holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        holder.activity.finish();
    }

    final DataErrorRunnable2 holder;
}

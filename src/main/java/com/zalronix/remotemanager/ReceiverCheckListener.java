/*
 * Copies each checkbox toggle in the receiver dialog into the activity's selectedReceivers array,
 * where index i matches the receivers list order.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ReceiverCheckListener implements DialogInterface.OnMultiChoiceClickListener {

    final ReceiverPickClickListener parent;
    ReceiverCheckListener(ReceiverPickClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i, boolean checked) {
        parent.activity.selectedReceivers[i] = checked;
    }
}

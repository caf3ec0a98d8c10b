/*
 * On confirm, writes the names of the checked receivers into the receivers view and closes the
 * dialog.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;


class ReceiverConfirmListener implements DialogInterface.OnClickListener {

    final ReceiverPickClickListener parent;
    ReceiverConfirmListener(ReceiverPickClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        String result = "";
        // Joins the names with a comma and space; for example, with entries 0 and 2 checked it
        // gives "name0, name2", and with none checked it gives an empty string.
        for(int j = 0; j < parent.activity.selectedReceivers.length; j++) {
            if(parent.activity.selectedReceivers[j]) {
                result += result.length() > 0? ", ": "";
                result += parent.activity.receivers.get(j).getName();
            }
        }
        parent.activity.receiversView.setText(result);
        dialogInterface.dismiss();
    }
}

/*
 * Button handler for the message that SortOrderClickListener shows when the plan has no customers
 * to sort; pressing it just closes the dialog and opens nothing else.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class NoCustomerDismissListener implements DialogInterface.OnClickListener {

    final SortOrderClickListener sortClickListener;

    NoCustomerDismissListener(SortOrderClickListener sortClickListener) {
        this.sortClickListener = sortClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}// end NoCustomerDismissListener

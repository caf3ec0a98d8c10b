/*
 * Button handler for the deadline warning shown by DatePickedListener; it only closes the dialog,
 * so the previously saved date stays in place.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DateWarningDismissListener implements DialogInterface.OnClickListener {

    final DatePickedListener datePicked;

    DateWarningDismissListener(DatePickedListener datePicked) {
        this.datePicked = datePicked;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}// end DateWarningDismissListener

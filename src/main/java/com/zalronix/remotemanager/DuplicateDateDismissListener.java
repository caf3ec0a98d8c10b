/*
 * Button handler for the duplicate-date message. It can be built from either a DatePickedListener
 * or a ReportDateSetListener, and onClick only closes the dialog, whichever one built it.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DuplicateDateDismissListener implements DialogInterface.OnClickListener {

    final DatePickedListener datePicked;

    final ReportDateSetListener parent;

    DuplicateDateDismissListener(DatePickedListener datePicked) {
        this.datePicked = datePicked;
        this.parent = null;
    }

    DuplicateDateDismissListener(ReportDateSetListener parent) {
        this.datePicked = null;
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}// end DuplicateDateDismissListener

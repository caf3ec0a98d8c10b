package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DuplicateDateDismissListener implements DialogInterface.OnClickListener {

    final DatePickedListener datePicked;

    DuplicateDateDismissListener(DatePickedListener datePicked) {
        this.datePicked = datePicked;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}// end DuplicateDateDismissListener

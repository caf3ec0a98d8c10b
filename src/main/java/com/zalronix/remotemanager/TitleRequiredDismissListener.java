/*
 * Button handler for the missing-title prompt that only closes the dialog, leaving the edit form
 * as it was.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class TitleRequiredDismissListener implements DialogInterface.OnClickListener {
    final ReportSaveClickListener parent;

    TitleRequiredDismissListener(ReportSaveClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

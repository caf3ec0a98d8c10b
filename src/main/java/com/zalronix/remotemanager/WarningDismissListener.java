/*
 * Closes the save-failure warning dialog when its confirm button is clicked; nothing else happens
 * on the click.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class WarningDismissListener implements DialogInterface.OnClickListener {

    final VisitSubmitChecker host;

    WarningDismissListener(VisitSubmitChecker visitSubmitChecker) {
        host = visitSubmitChecker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

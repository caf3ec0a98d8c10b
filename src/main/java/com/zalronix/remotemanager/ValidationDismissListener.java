/*
 * Closes the dialog that shows a failed field check once its confirm button is clicked; the stored
 * checker isn't read here.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ValidationDismissListener implements DialogInterface.OnClickListener {

    final VisitSubmitChecker host;

    ValidationDismissListener(VisitSubmitChecker visitSubmitChecker) {
        host = visitSubmitChecker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

package com.zalronix.remotemanager;

import android.content.DialogInterface;

/**
 * Button listener for the validation-tip dialog; it only dismisses the dialog.
 */
class ValidationDismissListener implements DialogInterface.OnClickListener {

    final VisitSubmitChecker cachedObj;

    ValidationDismissListener(VisitSubmitChecker visitSubmitChecker) {
        cachedObj = visitSubmitChecker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Closes the validation warning only, leaving the user on the form to correct it.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ValidateAlertDismissListener implements DialogInterface.OnClickListener {

    final ValidateCallback parent;

    ValidateAlertDismissListener(ValidateCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        arg0.dismiss();
    }
}

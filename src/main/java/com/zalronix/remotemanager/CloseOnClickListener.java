/*
 * Dialog button handler that dismisses the clicked dialog and takes no further action, leaving the
 * form and activity open.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class CloseOnClickListener implements DialogInterface.OnClickListener {
    final SubmitValidationCallback parent;

    CloseOnClickListener(SubmitValidationCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

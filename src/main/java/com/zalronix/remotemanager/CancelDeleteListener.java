/*
 * Negative button of the delete confirmation dialog: it only dismisses the dialog and leaves the
 * plan as it was.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    final DeletePlanClickListener parent;
    CancelDeleteListener(DeletePlanClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

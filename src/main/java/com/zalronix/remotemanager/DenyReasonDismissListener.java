/*
 * Only closes the notice telling the user that a denial reason is required.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DenyReasonDismissListener implements DialogInterface.OnClickListener {
    final DenyConfirmListener parent;
    DenyReasonDismissListener(DenyConfirmListener parent) {
        this.parent = parent;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

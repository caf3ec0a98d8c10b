/*
 * Dialog button handler that only dismisses the dialog it belongs to, whichever button was
 * pressed.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DismissClickListener3 implements DialogInterface.OnClickListener {
    final CheckInClickListener parent;

    DismissClickListener3(CheckInClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

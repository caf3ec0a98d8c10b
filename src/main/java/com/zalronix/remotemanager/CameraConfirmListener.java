package com.zalronix.remotemanager;

import android.content.DialogInterface;

/**
 * Confirm handler that asks the check-in screen for a precise location after closing the dialog.
 */
class CameraConfirmListener implements DialogInterface.OnClickListener {
    final CheckInLocationClickListener owner;

    CameraConfirmListener(CheckInLocationClickListener _owner) {
        owner = _owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        owner.activity.acquireLocation(true);
    }
}

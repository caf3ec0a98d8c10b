package com.zalronix.remotemanager;

import android.content.DialogInterface;

/**
 * Cancel handler for the precise location question. It only closes the dialog.
 */
class LocationDistanceConfirmListener implements DialogInterface.OnClickListener {
    final CheckInLocationClickListener owner;

    LocationDistanceConfirmListener(CheckInLocationClickListener _owner) {
        owner = _owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

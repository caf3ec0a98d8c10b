package com.zalronix.remotemanager;

import android.content.DialogInterface;

/**
 * Cancel handler for the precise location question. It closes the dialog and relaxes the
 * positioning limits to accuracy 10000, warning radius 350 and timeout 30000; unlike
 * CameraConfirmListener it does not start positioning.
 */
class LocationDistanceConfirmListener implements DialogInterface.OnClickListener {
    final CheckInLocationClickListener owner;

    LocationDistanceConfirmListener(CheckInLocationClickListener _owner) {
        owner = _owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        owner.activity.maxAccuracy = 10000f;
        owner.activity.warnRadius = 350f;
        // Static, so the timeout applies to every CheckInActivity.
        CheckInActivity.positionTimeout = 30000;
    }
}

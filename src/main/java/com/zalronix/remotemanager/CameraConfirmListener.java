/*
 * Confirm handler for the precise-location question: closes the dialog, tightens the limits to
 * accuracy 500 and warning radius 50 with a 45000 timeout, then starts positioning.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class CameraConfirmListener implements DialogInterface.OnClickListener {
    final CheckInLocationClickListener owner;

    CameraConfirmListener(CheckInLocationClickListener _owner) {
        owner = _owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        owner.activity.maxAccuracy = 500f;
        owner.activity.warnRadius = 50f;
        // The timeout is a static field, so every CheckInActivity instance shares it.
        CheckInActivity.positionTimeout = 45000;
        owner.activity.startPositioning();
    }
}

/*
 * Dialog button handler for the check-in screen. It closes the dialog, writes fixed accuracy,
 * warning-radius and timeout values, and then restarts positioning with them.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class CheckInDefaultsListener implements DialogInterface.OnClickListener
{
    final CheckInActivity activity;
    
    CheckInDefaultsListener(CheckInActivity _activity)
    {
        activity = _activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.maxAccuracy = 10000.0F;
        activity.warnRadius = 350.0F;
        // positionTimeout is a static field, so this value applies to every CheckInActivity, not
        // just this one.
        CheckInActivity.positionTimeout = 45000;
        
        activity.startPositioning();
    }
}

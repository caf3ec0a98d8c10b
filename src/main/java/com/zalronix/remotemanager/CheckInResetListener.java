/*
 * Restores fixed values for the check-in accuracy limit, warning radius and positioning timeout,
 * then restarts positioning with them.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class CheckInResetListener implements DialogInterface.OnClickListener {
	
	final CheckInActivity activity;
	
	CheckInResetListener(CheckInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
    	activity.maxAccuracy = 10000f;
    	activity.warnRadius = 350f;
    	// The field is static, so this reset applies to every CheckInActivity instance.
    	CheckInActivity.positionTimeout = 45000;
    	activity.startPositioning();
	}

}

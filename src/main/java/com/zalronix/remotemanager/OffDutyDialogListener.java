/*
 * OK button of the off-duty notice shown by the track map click; it only dismisses the dialog and
 * leaves the activity open.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class OffDutyDialogListener implements DialogInterface.OnClickListener {
	final TrackMapClickListener owner;

	OffDutyDialogListener(TrackMapClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

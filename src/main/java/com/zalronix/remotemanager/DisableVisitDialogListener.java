package com.zalronix.remotemanager;

import android.content.DialogInterface;

import com.zalronix.remotemanager.common.offlinedb.VisitationTable;

class DisableVisitDialogListener implements DialogInterface.OnClickListener {
	final VisitActivity activity;
	
	DisableVisitDialogListener(VisitActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

		// A failed save is swallowed. The dialog still closes and the activity still finishes.
		try {
			activity.visitation.setDisabled(true);
			activity.getDatabaseHelper().getCachedDao(VisitationTable.class)
					.createOrUpdate(activity.visitation);
		} catch (Exception e) {
		}

		dialog.dismiss();
		activity.finish();
	}	

}

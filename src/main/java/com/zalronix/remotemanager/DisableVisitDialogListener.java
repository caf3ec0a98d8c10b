/*
 * Confirm handler for discarding a visit draft: marks the VisitActivity's visitation as disabled,
 * saves it through the cached DAO, then closes the dialog and finishes the activity.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.widget.Toast;

import com.zalronix.remotemanager.common.offlinedb.VisitationTable;

class DisableVisitDialogListener implements DialogInterface.OnClickListener {
	final VisitActivity activity;
	
	DisableVisitDialogListener(VisitActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

		// A failed save is reported. The dialog closes and the activity stays open.
		try {
			activity.visitation.setDisabled(true);
			activity.getDatabaseHelper().getCachedDao(VisitationTable.class)
					.createOrUpdate(activity.visitation);
		} catch (Exception e) {
			// Rolls the in-memory flag back so the visitation is not left marked disabled after
			// the save failed.
			activity.visitation.setDisabled(false);
			Toast.makeText(activity, "删除草稿失败，请重试", Toast.LENGTH_LONG).show();
			dialog.dismiss();
			return;
		}

		dialog.dismiss();
		activity.finish();
	}	

}

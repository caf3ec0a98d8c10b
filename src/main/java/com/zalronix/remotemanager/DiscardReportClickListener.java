/*
 * Dialog button handler that closes the dialog and then calls submitReport on the edit activity.
 * It does not change or save the report itself.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DiscardReportClickListener implements
DialogInterface.OnClickListener {

	final DailyReportEditActivity activity;

	DiscardReportClickListener(DailyReportEditActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.activity.submitReport();
	}

}

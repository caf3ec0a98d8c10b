/*
 * Button handler for the init-failure dialog: closes the dialog, then finishes the statistic
 * activity, because there is no data to show.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class InitFailDialogClickListener implements DialogInterface.OnClickListener {
	
	final InitFailDialogTask failDialogTask;
	
	InitFailDialogClickListener(final InitFailDialogTask failDialogTask) {
		this.failDialogTask = failDialogTask;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
		failDialogTask.statisticTask.activity.finish();
	}
}

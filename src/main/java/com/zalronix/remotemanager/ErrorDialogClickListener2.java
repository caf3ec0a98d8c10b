/*
 * Closes the error dialog shown by ReportViewUiUpdater, then finishes the report view activity
 * behind it.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ErrorDialogClickListener2 implements DialogInterface.OnClickListener {

	final ReportViewUiUpdater uiUpdater;
	
	ErrorDialogClickListener2(ReportViewUiUpdater uiUpdater) {
		this.uiUpdater = uiUpdater;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		
		uiUpdater.loader.activity.finish();
	}
}

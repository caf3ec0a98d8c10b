/*
 * Confirm button of the save-error dialog. It only closes the dialog, so the activity stays open
 * after a failed save.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ErrorDialogDismissListener3 implements DialogInterface.OnClickListener {
	final SaveExhibitionErrorTask task;
	
	ErrorDialogDismissListener3(SaveExhibitionErrorTask task) {
		this.task = task;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

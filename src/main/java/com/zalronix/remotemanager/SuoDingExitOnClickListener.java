/*
 * Button handler for the parse-error dialog. It dismisses the dialog, then finishes the customer
 * list activity, reached through the parent task's activity.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class SuoDingExitOnClickListener implements DialogInterface.OnClickListener {
	final SuoDingDataErrorDialogTask parent;
	
	SuoDingExitOnClickListener(SuoDingDataErrorDialogTask parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		parent.task.activity.finish();
	}

}

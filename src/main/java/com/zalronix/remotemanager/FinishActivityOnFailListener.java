/*
 * Closes the data error dialog from DataErrorDialogOnFailTask and finishes the activity, so the
 * user does not stay on a form that failed to serialise.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class FinishActivityOnFailListener implements DialogInterface.OnClickListener {

	final DataErrorDialogOnFailTask parent;
	
	FinishActivityOnFailListener(DataErrorDialogOnFailTask task) {
		parent = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		parent.task.activity.finish();
	}

}

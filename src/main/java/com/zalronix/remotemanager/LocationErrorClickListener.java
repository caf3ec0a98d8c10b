/*
 * Button handler for the location-failure dialog. It dismisses the dialog and finishes the
 * activity reached through the task's callback host.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class LocationErrorClickListener implements DialogInterface.OnClickListener {

	final LocationErrorDialogTask task;

	LocationErrorClickListener(LocationErrorDialogTask task){
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();

			this.task.host.activity.finish();
	}

}

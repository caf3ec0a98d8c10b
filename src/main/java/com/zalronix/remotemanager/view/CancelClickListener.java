/*
 * Closes the time picker through cancel, so any OnCancelListener set with
 * TimeWheelDialog.setOnCancelListener runs, then dismisses it.
 */
package com.zalronix.remotemanager.view;

class CancelClickListener implements android.content.DialogInterface.OnClickListener {

	final TimeWheelDialog picker;

	CancelClickListener(TimeWheelDialog picker) {
		this.picker = picker;
	}

	@Override
	public void onClick(android.content.DialogInterface dialog, int which) {
		dialog.cancel();
		dialog.dismiss();
	}
}

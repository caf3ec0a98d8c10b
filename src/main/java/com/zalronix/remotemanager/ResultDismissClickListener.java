/*
 * Dismisses the save-result dialog when its button is pressed; the stored SaveResultRunnable is
 * never read.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ResultDismissClickListener implements DialogInterface.OnClickListener {

	final SaveResultRunnable parent;
	
	ResultDismissClickListener(SaveResultRunnable parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

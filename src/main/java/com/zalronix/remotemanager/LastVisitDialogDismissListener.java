/*
 * OK-button handler for the no-previous-visit notice from LastVisitClickListener; it only
 * dismisses the dialog.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class LastVisitDialogDismissListener implements DialogInterface.OnClickListener {
	
	final LastVisitClickListener owner;
	
	LastVisitDialogDismissListener(LastVisitClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}

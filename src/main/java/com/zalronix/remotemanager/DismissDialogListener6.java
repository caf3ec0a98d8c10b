/*
 * Dialog button handler that only dismisses the dialog it is attached to, with no further action.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DismissDialogListener6 implements DialogInterface.OnClickListener {

	final DataErrorResetDialogTask owner;
	
	DismissDialogListener6(DataErrorResetDialogTask owner) {
		 
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
	}

}

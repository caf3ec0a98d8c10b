/*
 * Dialog button handler that dismisses the clicked dialog, whichever button was pressed, and does
 * nothing else to the activity.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DismissDialogListener8 implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
	final OrderSelectProductActivity activity;
	
	DismissDialogListener8(OrderSelectProductActivity ctx) {
		activity = ctx;
	}

}

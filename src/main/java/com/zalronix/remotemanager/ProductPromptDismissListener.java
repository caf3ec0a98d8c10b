/*
 * The button handler for the empty-product prompt from SaveOrderClickListener. It only dismisses
 * the dialog and leaves the order as it is.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ProductPromptDismissListener implements DialogInterface.OnClickListener {
	final SaveOrderClickListener owner;

	ProductPromptDismissListener(SaveOrderClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

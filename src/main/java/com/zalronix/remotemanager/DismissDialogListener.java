/*
 * Back-button handler for the cancel-order confirmation dialog: it only closes the dialog and
 * leaves the order unchanged.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

		final CancelOrderClickListener owner;

		DismissDialogListener(final CancelOrderClickListener _owner){
			owner = _owner;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

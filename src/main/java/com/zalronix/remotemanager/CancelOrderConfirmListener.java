/*
 * Confirm-button handler for the cancel-order dialog: closes the dialog, then cancels the order on
 * the owner's activity.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class CancelOrderConfirmListener implements DialogInterface.OnClickListener {

		final CancelOrderClickListener owner;

		CancelOrderConfirmListener(final CancelOrderClickListener _owner){
			owner = _owner;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// Passing false marks a plain cancel; ConfirmRefundDialogListener passes true for the
			// refund path.
			owner.activity.cancelOrder(false);
		}
	}

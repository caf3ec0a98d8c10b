/*
 * Confirm-button handler for the refund dialog: closes the dialog, then cancels the order on the
 * owning listener's activity.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ConfirmRefundDialogListener implements
	DialogInterface.OnClickListener {

	final EditOrderClickListener owner;

	ConfirmRefundDialogListener(final EditOrderClickListener _owner){
		owner = _owner;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
		// Passing true selects the refund variant of cancelOrder, unlike
		// CancelOrderConfirmListener, which passes false.
		owner.activity.cancelOrder(true);
	}
}

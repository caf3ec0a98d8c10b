/*
 * The button handler for the missing-receiver alert from ShipperSelectClickListener. It only
 * dismisses the dialog, so no shipper screen opens.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ReceiverAlertDismissListener implements DialogInterface.OnClickListener {
	final ShipperSelectClickListener owner;

	ReceiverAlertDismissListener(ShipperSelectClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

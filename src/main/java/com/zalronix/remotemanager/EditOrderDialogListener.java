/*
 * Confirm handler that closes the dialog and opens OrderEditActivity for the current order. The
 * order id goes under the extra key "orderId", and the viewing activity is then finished.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

class EditOrderDialogListener implements DialogInterface.OnClickListener {

		final EditOrderClickListener owner;

		EditOrderDialogListener(final EditOrderClickListener _owner){
			owner = _owner;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			Intent intent = new Intent(owner.activity,
					OrderEditActivity.class);
			Bundle extras = new Bundle();
			// The editor receives only the id, so it must load the order again itself; the key
			// "orderId" has to match what OrderEditActivity reads.
			extras.putLong("orderId",
					owner.activity.order.getId());
			intent.putExtras(extras);
			owner.activity.startActivity(intent);
			// Finishing after starting the editor takes the view screen off the back stack, so
			// going back from the editor does not return to it.
			owner.activity.finish();
		}
	}

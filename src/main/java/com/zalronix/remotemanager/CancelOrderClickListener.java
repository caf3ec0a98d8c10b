/*
 * Handles a click on the cancel-order control by asking for confirmation in a dialog. The confirm
 * button hands off to CancelOrderConfirmListener, and the back button only closes the dialog.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.view.DialogBuilder;

class CancelOrderClickListener implements View.OnClickListener {

		final OrderViewActivity activity;

		CancelOrderClickListener(final OrderViewActivity _activity){
			activity = _activity;
		}

		@Override
		public void onClick(View v) {
			// Nothing is cancelled here; the order is only cancelled if the user presses the
			// positive button.
			new DialogBuilder(activity.getContext()).setTitle("警告")
					.setMessage("确实要取消该订单？")
					.setPositiveButton("好的", new CancelOrderConfirmListener(this))
					.setNegativeButton("返回", new DismissDialogListener(this))
					.show();
		}
	}

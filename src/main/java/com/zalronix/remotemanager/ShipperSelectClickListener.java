/*
 * Starts shipper selection for the current order with request code 2001, once a receiver is set.
 * Without a receiver it shows a prompt, and before the order loads it does nothing.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalronix.remotemanager.view.DialogBuilder;

class ShipperSelectClickListener implements View.OnClickListener {
	final OrderEditActivity activity;

	ShipperSelectClickListener(OrderEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.order != null) {
			if (activity.order.getReceiver() == null) {
				new DialogBuilder(activity.getContext()).setMessage("请先选择收货方").setPositiveButton("确定", 
						new ReceiverAlertDismissListener(this)).show();
			} else {
				Intent intent = new Intent(activity.getContext(), OrderSelectShipperActivity.class);
				Bundle bundle = new Bundle();
				// The extra key is spelled reciverId, and the receiving screen has to read the
				// same key.
				bundle.putLong("reciverId", activity.order.getReceiver().getId());
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, 2001);
			}
		}
	}
}

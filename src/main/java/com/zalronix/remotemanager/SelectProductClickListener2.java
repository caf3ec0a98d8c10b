/*
 * Opens the product selection screen for the current order, but only once a receiver and a shipper
 * are chosen. Otherwise it shows a prompt naming the first missing party.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalronix.remotemanager.view.DialogBuilder;

class SelectProductClickListener2 implements View.OnClickListener {
	final OrderEditActivity activity;

	SelectProductClickListener2(OrderEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Taps that arrive before the order is loaded do nothing.
		if (activity.order != null) {
			if (activity.order.getReceiver() == null) {
				new DialogBuilder(activity.getContext()).setMessage("请先选择收货方").setPositiveButton("确定", new ReceiverPromptDismissListener(this)
				).show();
			} else if (activity.order.getShipperOptCustomer() == null && activity.order.getShipperOptOrganization() == null) {
				new DialogBuilder(activity.getContext()).setMessage("请先选择发货方").setPositiveButton("确定", new ShipperPromptDismissListener(this)
				).show();
			} else {
				Intent intent = new Intent(activity, com.zalronix.remotemanager.OrderSelectProductActivity.class);
				Bundle bundle = new Bundle();
				// The extras carry the fixed invoker value 1001, the order id and the receiver's
				// customer id.
				bundle.putInt("invoker", 1001);
				bundle.putLong("orderId", activity.order.getId());
				bundle.putLong("customerId", activity.order.getReceiver().getId());
				intent.putExtras(bundle);
				activity.startActivity(intent);
				// suppressReload is set only on this path, never when a prompt is shown instead.
				activity.suppressReload = true;
			}
		}
	}
}

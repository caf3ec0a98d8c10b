/*
 * Click handler on the order list that opens OrderEditActivity with no extras. Any exception from
 * startActivity is caught and ignored, which leaves the list screen unchanged.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

/**
 * 进入订单创建页面。
 * 
 *
 */
class OpenOrderEditClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		try {
			activity.startActivity(new Intent(activity, OrderEditActivity.class));
		} catch (Exception e) {
		}
	}
	
	final OrderListActivity activity;
	
	OpenOrderEditClickListener(OrderListActivity ctx) {
		activity = ctx;
	}

}

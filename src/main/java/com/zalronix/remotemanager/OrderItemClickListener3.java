/*
 * Click handler bound to one order-list position. It opens OrderViewActivity and passes that row's
 * order id as a long extra named orderId.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 订单条目点击监听。
 * 
 *
 */
final class OrderItemClickListener3 implements View.OnClickListener {
	
	public OrderItemClickListener3(OrderListActivity ctx, int pos) {
		activity = ctx;
		position = pos;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(activity, OrderViewActivity.class);
		Bundle params = new Bundle();
		// The order is looked up at click time, so it reflects orderItems as they are then.
		params.putLong("orderId", activity.orderItems.get(position).order
				.getId());
		intent.putExtras(params);
		
		activity.startActivity(intent);
	}
	
	private int position;
	
	final OrderListActivity activity;

}

/*
 * UI-thread step that appends one page of OrderItems to the order list, closes the loading dialog
 * and refreshes the adapter.
 */
package com.zalronix.remotemanager;

import android.view.View;

import java.util.ArrayList;

class OrderListRefreshRunnable implements Runnable {

	@Override
	public void run() {
		// Once endReached is set the footer is removed, which also stops further loads, because
		// OrderListScrollListener needs a footer to start one.
		if (activity.endReached && activity.orderList.getFooterViewsCount() > 0) {
			activity.orderList.removeFooterView(activity.footerView);
		}
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
			activity.loadingDialog = null;
		}
		activity.orderItems.addAll(page);
		// The list is hidden while it holds no orders at all.
		activity.orderList.setVisibility(activity.orderItems.size() < 1 ? View.GONE : View.VISIBLE);
		activity.adapter.notifyDataSetChanged();

	}
	
	final OrderListActivity activity;
	final ArrayList<OrderItem> page;
	
	OrderListRefreshRunnable(OrderListActivity ctx, ArrayList<OrderItem> page) {
		activity = ctx;
		this.page = page;
	}

}

/*
 * Runnable wrapper that calls the order list activity's loadOrders on whichever thread runs it.
 */
package com.zalronix.remotemanager;

class OrderListLoadRunnable implements Runnable {

	@Override
	public void run() {
		activity.loadOrders();
	}
	
	final OrderListActivity activity;
	
	OrderListLoadRunnable(OrderListActivity ctx) {
		activity = ctx;
	}

}

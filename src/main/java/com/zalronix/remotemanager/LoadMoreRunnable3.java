/*
 * Background-thread body started by OrderListScrollListener; its only work is calling the order
 * list activity's loadOrders.
 */
package com.zalronix.remotemanager;

/**
 * 当订单列表滚动至底部时开启新线程，加载更多的数据。
 * 
 *
 */
class LoadMoreRunnable3 implements Runnable {

	@Override
	public void run() {
		listener.activity.loadOrders();
	}
	
	final OrderListScrollListener listener;
	
	LoadMoreRunnable3(OrderListScrollListener ctx) {
		listener = ctx;
	}

}

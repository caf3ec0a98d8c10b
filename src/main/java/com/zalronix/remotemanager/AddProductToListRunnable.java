/*
 * Runs on the UI thread after SaveProductRunnable stores a new product line: it appends the entry
 * to productItems and refreshes both product list adapters.
 */
package com.zalronix.remotemanager;

class AddProductToListRunnable implements Runnable {

	@Override
	public void run() {
		task.dialog.activity.productItems
				.add(item);
		task.dialog.activity.selectingAdapter.notifyDataSetChanged();
		task.dialog.activity.selectedAdapter.notifyDataSetChanged();
	}
	
	final SaveProductRunnable task;
	
	final OrderedProductEntry item;
	
	AddProductToListRunnable(SaveProductRunnable ctx, OrderedProductEntry e) {
		task = ctx;
		item = e;
	}

}

/*
 * Appends a saved order line to the activity's shared productItems list and refreshes both
 * adapters. SaveOrderProductTask posts it through runOnUiThread only after the database write
 * succeeds.
 */
package com.zalronix.remotemanager;

class AddOrderProductRunnable implements Runnable {
		
		final OrderedProductEntry item;
		final SaveOrderProductTask saveTask;
		
		AddOrderProductRunnable(SaveOrderProductTask saveTask, OrderedProductEntry product) {
			this.saveTask = saveTask;
			this.item = product;
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() {
			saveTask.inputDialog.activity.productItems.add(item);
			saveTask.inputDialog.activity.selectingAdapter.notifyDataSetChanged();
			saveTask.inputDialog.activity.selectedAdapter.notifyDataSetChanged();
		}
		
	}

/*
 * Loads the customer on a worker thread, then posts a UI update only while the activity's
 * loadingThread is still set.
 */
package com.zalronix.remotemanager;

class CustomerInfoRefreshTask implements Runnable {
	final CustomerInfoEditActivity activity;

	CustomerInfoRefreshTask(CustomerInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.loadCustomer();
		if (null != this.activity.loadingThread) {
			this.activity.runOnUiThread(new CustomerEditUiUpdater(this));
		}
	}
}

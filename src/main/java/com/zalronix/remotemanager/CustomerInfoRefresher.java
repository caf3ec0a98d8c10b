/*
 * Loads customer data through the activity, then posts a CustomerViewUiUpdater to the UI thread,
 * but only while loadThread is non-null.
 */
package com.zalronix.remotemanager;

class CustomerInfoRefresher implements Runnable {
	final CustomerInfoViewActivity activity;

	CustomerInfoRefresher(CustomerInfoViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		//加载客户数据
		activity.loadCustomerData();

		//如果加载线程还在那么，允许更新界面信息
		if(activity.loadThread != null)
			activity.runOnUiThread(new CustomerViewUiUpdater(this));
	}
}

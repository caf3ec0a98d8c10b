package com.zalronix.remotemanager;

import java.util.ArrayList;

class LoadListRunnable implements Runnable
{
	final ProductSelectForInspectionActivity activity;

	LoadListRunnable(ProductSelectForInspectionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		ArrayList loadedPackages = activity.queryProducts();
		// Fewer than 16 results sets noMoreData to true, which ends further page loads.
		if (loadedPackages.size() < 16) {
			activity.noMoreData = true;
		}
		// Skips the UI update when loadThread has been cleared.
		if (null != activity.loadThread) {
			activity.runOnUiThread(new PagedListUpdater(this, loadedPackages));
		}
	}
}

/*
 * UI-thread completion of LoadSelectedProductsRunnable: it closes the loading dialog, replaces
 * productItems with the loaded list, refreshes the selected adapter and shows the tab chosen by
 * selectedTabShown.
 */
package com.zalronix.remotemanager;

import java.util.ArrayList;

class LoadSelectedProductsUiRunnable implements Runnable {
	final ArrayList products;
	@Override
	public void run() {
		if (task.activity.loadingDialog != null
				&& task.activity.loadingDialog.isShowing()) {
			task.activity.loadingDialog.dismiss();
			task.activity.loadingDialog = null;
		}

		// With invoker 1001, a null order means none could be loaded, so the screen is closed
		// instead of being shown empty.
		if ((1001 == task.activity.invoker)
				&& (task.activity.order == null)) {
			task.activity.finish();
			return;
		}
		task.activity.productItems = products;
		task.activity.selectedAdapter.notifyDataSetChanged();

		if (!task.activity.selectedTabShown)
			task.activity.switchToSelecting();
		else
			task.activity.switchToSelected();
	}
	
	final LoadSelectedProductsRunnable task;
	
	LoadSelectedProductsUiRunnable(LoadSelectedProductsRunnable ctx, ArrayList items) {
		task = ctx;
		products = items;
	}

}

package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;

import java.util.ArrayList;

class ProductsLoadedRunnable implements Runnable {
		
		final ArrayList<ProductPackageTable> products;
		final LoadProductsTask task;
		
		ProductsLoadedRunnable(LoadProductsTask task, ArrayList<ProductPackageTable> products) {
			this.task = task;
			this.products = products;
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() {
			if (task.activity.loadingDialog != null && task.activity.loadingDialog.isShowing()) {
				task.activity.loadingDialog.dismiss();
				task.activity.loadingDialog = null;
			}

			// Without the footer, OnProductListScrollListener no longer triggers loads, which ends
			// paging.
			if (task.activity.noMoreData && task.activity.selectingListView.getFooterViewsCount() > 0) {
				task.activity.selectingListView.removeFooterView(task.activity.footerView);
			}
			// An empty batch leaves the list and adapter untouched.
			if (!products.isEmpty()) {
				task.activity.products.addAll(products);
				task.activity.selectingAdapter.notifyDataSetChanged();
			}
		}
		
	}

package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;

import java.util.ArrayList;

class LoadProductsTask implements Runnable {
		
		final OrderSelectProductActivity activity;
		LoadProductsTask(OrderSelectProductActivity activity) {
			this.activity = activity;
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() {
			ArrayList<ProductPackageTable> products = activity.queryProducts();
			// A batch shorter than 16 rows is taken as the last one. For example, 9 rows set
			// noMoreData, which makes ProductsLoadedRunnable drop the list footer.
			if (products.size() < 16L) {
				activity.noMoreData = true;
			}
			
			// Once loadingThread has been cleared, the batch is dropped and the UI is left
			// untouched.
			if (null != activity.loadingThread) {
				activity.runOnUiThread(new ProductsLoadedRunnable(this, products));
			}
		}
		
	}

package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;

class ProductSelectionClickListener implements View.OnClickListener {
		
		final ProductSelectionAdapter adapter;
		ProductSelectionClickListener(ProductSelectionAdapter adapter) {
			this.adapter = adapter;
		}
		
		/* (non-Javadoc)
		 * @see android.view.View.OnClickListener#onClick(android.view.View)
		 */
		@Override
		public void onClick(View view) {
			ProductPackageTable packageItem = (ProductPackageTable)view.getTag();
			// item is null when the package is not yet in the order. showAddDialog receives it
			// either way.
			ProductEntry item = this.adapter.activity.findItemByPackage(packageItem);
			
			// Only invoker 1001 opens the add dialog.
			if (1001 == this.adapter.activity.invoker) {
				this.adapter.activity.showAddDialog(packageItem, item);
			}
		}
		
	}

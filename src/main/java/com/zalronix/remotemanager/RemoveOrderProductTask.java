package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.ProductInOrderTable;
import com.zalronix.remotemanager.util.LoggerManager;

class RemoveOrderProductTask implements Runnable {
		
		final ProductEntry entry;
		final OrderSelectProductActivity activity;
		RemoveOrderProductTask(OrderSelectProductActivity activity, ProductEntry entry) {
			this.activity = activity;
			this.entry = entry;
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() {
			try {
				// The entry must be an OrderedProductEntry. Any other type throws here and is
				// handled by the catch like a failed delete, leaving the list unchanged.
				ProductInOrderTable orderItem = ((OrderedProductEntry)entry).orderProduct;
				activity.getDatabaseHelper().getDao(ProductInOrderTable.class).delete(orderItem);
				
				activity.runOnUiThread(new OnOrderProductRemovedRunnable(this));
			} catch (Exception ex) {
				ex.printStackTrace();
				LoggerManager.getInstance().getErrorLogger().logException(ex);
				LoggerManager.getInstance().getErrorLogger().log(activity.logTag + " save on remove order package fail");
			}
			activity.runOnUiThread(new DismissRemoveDialogRunnable(this));
		}
		
	}

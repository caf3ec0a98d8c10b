package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.DistributedIDGenerator;
import com.zalronix.remotemanager.common.offlinedb.ProductInOrderTable;
import com.zalronix.remotemanager.util.LoggerManager;

class SaveOrderProductTask implements Runnable {
		
		final SaveNewProductListener inputDialog;
		SaveOrderProductTask(SaveNewProductListener inputDialog) {
			this.inputDialog = inputDialog;
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() {
			ProductInOrderTable orderItem = new ProductInOrderTable();
			// The line's id is generated from the order creator's id.
			orderItem.setId(DistributedIDGenerator.getId(inputDialog.activity.order.getCreator().getId()));
			orderItem.setOrderBelongTo(inputDialog.activity.order);
			
			orderItem.setProductPackage(inputDialog.product);
			try {
				// Input that fails to parse, such as empty text or 1,5, clears the field and
				// stores 0. Price and rate below follow the same rule.
				double quantity = Double.valueOf(inputDialog.quantityEditText.getText().toString().trim());
				orderItem.setQuantity(quantity);
			} catch (Exception ex) {
				inputDialog.quantityEditText.setText(null);
				orderItem.setQuantity(0.0d);
			}
			try {
				float price = Float.parseFloat(inputDialog.priceEditText.getText().toString().trim());
				orderItem.setActualPrice(price);
			} catch (Exception ex) {
				inputDialog.priceEditText.setText(null);
				orderItem.setActualPrice(0.0f);
			}
			try {
				float rate = Float.parseFloat(inputDialog.rateEditText.getText().toString().trim());
				orderItem.setActualDiscountRate(rate);
			} catch (Exception ex) {
				inputDialog.rateEditText.setText(null);
				orderItem.setActualDiscountRate(0.0f);
			}
			
			try {
				orderItem.setComment(inputDialog.commentEditText.getText().toString());
			} catch (Exception ex) {
				inputDialog.commentEditText.setText(null);
				orderItem.setComment(null);
			}
			try {
				// createOrUpdate inserts the row, or updates it if the id already exists. The
				// entry is added to productItems only after this succeeds.
				inputDialog.activity.getDatabaseHelper().getDao(ProductInOrderTable.class).createOrUpdate(orderItem);
				final OrderedProductEntry item = new OrderedProductEntry(inputDialog.activity, inputDialog.product, orderItem);
				
				inputDialog.activity.runOnUiThread(new AddOrderProductRunnable(this, item));
			} catch (Exception ex) {
				ex.printStackTrace();
				LoggerManager.getInstance().getErrorLogger().logException(ex);
				LoggerManager.getInstance().getErrorLogger().log(inputDialog.activity.logTag + " save on select package fail");
			}
			// The progress dialog is dismissed only when deletingThread is set, and this happens
			// even after a failed save.
			if (inputDialog.activity.deletingThread != null) {
				inputDialog.activity.runOnUiThread(new DismissProgressRunnable(this));
			}
		}
		
	}

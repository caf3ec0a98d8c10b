/*
 * Background save of one ordered product from the selection dialog. It reuses the product line
 * behind an existing entry or builds a new one for the current order, copies quantity, price, rate
 * and comment from the dialog's fields, and writes the line with createOrUpdate. After a
 * successful write it posts AddProductToListRunnable for a new line or NotifyProductListRunnable
 * for an edited one, and it finally posts DismissSaveDialogRunnable.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.DistributedIDGenerator;
import com.zalronix.remotemanager.common.offlinedb.ProductInOrderTable;
import com.zalronix.remotemanager.util.LoggerManager;

class SaveProductRunnable implements Runnable {

	@Override
	public void run() {
		ProductInOrderTable item = null;
		// A non-null item is cast to OrderedProductEntry, and its orderProduct is edited in place.
		if (dialog.item != null) {
			item = ((OrderedProductEntry) dialog.item).orderProduct;
		} else {
			item = new ProductInOrderTable();
			// A new line gets an id from DistributedIDGenerator, seeded with the order creator's
			// id, and is attached to the activity's current order and the dialog's package.
			item.setId(DistributedIDGenerator.getId(dialog.activity.order.getCreator().getId()));
			item.setOrderBelongTo(dialog.activity.order);
			item.setProductPackage(dialog.product);
		}
		
		// An unparseable field is cleared and stored as 0, or null for the comment, so bad input
		// never stops the save.
		try {
			item.setQuantity(Double.valueOf(dialog.quantityEditText
					.getText().toString().trim()));
		} catch (Exception e) {
			dialog.quantityEditText.setText(null);
			item.setQuantity(0);
		}
		try {
			item.setActualPrice(Float.parseFloat(dialog.priceEditText
					.getText().toString().trim()));
		} catch (Exception e) {
			dialog.priceEditText.setText(null);
			item.setActualPrice(0);
		}
		try {
			item.setActualDiscountRate(Float.parseFloat(dialog.rateEditText
					.getText().toString().trim()));
		} catch (Exception e) {
			dialog.rateEditText.setText(null);
			item.setActualDiscountRate(0);
		}
		try {
			item.setComment(dialog.commentEditText
					.getText().toString());
		} catch (Exception e) {
			dialog.commentEditText.setText(null);
			item.setComment(null);
		}
		try {
			// createOrUpdate inserts when the id is not stored yet and updates otherwise, so new
			// and edited lines share one call.
			dialog.activity.getDatabaseHelper()
					.getDao(ProductInOrderTable.class).createOrUpdate(item);
			
			if (dialog.item == null) {
				final ProductEntry entry = new OrderedProductEntry(
						dialog.activity, dialog.product, item);
				dialog.activity.runOnUiThread(new AddProductToListRunnable(this, (OrderedProductEntry) entry));
			} else {
				dialog.activity.runOnUiThread(new NotifyProductListRunnable(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
			LoggerManager.getInstance().getErrorLogger().logException(e);
			LoggerManager.getInstance().getErrorLogger()
					.logMessage(dialog.activity.logTag
							+ " save on select package fail");
		}

		// The wait dialog is closed even when the write failed, as long as deletingThread is still
		// set.
		if (dialog.activity.deletingThread != null) {
			// 关闭进度框
			dialog.activity.runOnUiThread(new DismissSaveDialogRunnable(this));
		}
	}	
	
	final SaveSelectedProductListener dialog;
	
	SaveProductRunnable(SaveSelectedProductListener ctx) {
		dialog = ctx;
	}
}

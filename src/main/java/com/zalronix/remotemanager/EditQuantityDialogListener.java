package com.zalronix.remotemanager;

import android.content.DialogInterface;

import com.zalronix.remotemanager.common.offlinedb.ProductInOrderTable;

/**
 * Positive button of the edit-or-delete dialog. It reopens the edit dialog for the same package
 * with the existing entry, so the existing order line's quantity is edited.
 */
class EditQuantityDialogListener implements DialogInterface.OnClickListener {
		
		final ProductInOrderTable product;
		final ProductEntry item;
		final ProductItemClickListener3 parent;
		EditQuantityDialogListener(ProductItemClickListener3 parent, ProductInOrderTable product, ProductEntry item) {
			this.parent = parent;
			this.product = product;
			this.item = item;
		}
		
		/* (non-Javadoc)
		 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
		 */
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			parent.activity.showEditDialog(product.getProductPackage(), item);
		}
		
	}

package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DeleteProductDialogListener implements DialogInterface.OnClickListener {
		
		final ProductEntry item;
		final ProductItemClickListener3 parent;
		DeleteProductDialogListener(ProductItemClickListener3 parent, ProductEntry item) {
			this.parent = parent;this.item = item;
		}
		
		/* (non-Javadoc)
		 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
		 */
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Negative button of the edit-or-delete dialog. It closes the dialog first, then hands
			// the entry to deleteItem.
			dialog.dismiss();
			
			parent.activity.deleteItem(item);
		}
		
	}

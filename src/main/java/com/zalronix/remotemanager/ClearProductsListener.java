/*
 * Deselects every product in the filter's selection flags, empties the summary label, then closes
 * the dialog.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ClearProductsListener implements DialogInterface.OnClickListener {

	final ProductFilterClickListener filterListener;

	ClearProductsListener(ProductFilterClickListener filterListener) {
		this.filterListener = filterListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Flags are reset in place, so the array length and product order stay unchanged.
		for (int i = 0; i < this.filterListener.activity.productSelected.length; i++) {
			this.filterListener.activity.productSelected[i] = false;
		}
		this.filterListener.activity.productsView.setText(null);
		dialog.dismiss();
	}
}

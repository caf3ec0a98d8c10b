/*
 * Marks every product as selected, shows the total in the summary label, and closes the dialog.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class SelectAllProductsListener implements DialogInterface.OnClickListener {

	final ProductFilterClickListener filterListener;

	SelectAllProductsListener(ProductFilterClickListener filterListener) {
		this.filterListener = filterListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		for (int i = 0; i < this.filterListener.activity.productSelected.length; i++) {
			this.filterListener.activity.productSelected[i] = true;
		}
		// The count shown is the array length, so with 5 products the label reads 已选5个产品.
		this.filterListener.activity.productsView.setText("已选"
				+ this.filterListener.activity.productSelected.length + "个产品");
		dialog.dismiss();
	}
}

package com.zalronix.remotemanager;

import android.content.DialogInterface;

class SelectAllProductsListener implements DialogInterface.OnClickListener {

	final ProductFilterClickListener lordThis;

	SelectAllProductsListener(ProductFilterClickListener lordThis) {
		this.lordThis = lordThis;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		for (int i = 0; i < this.lordThis.activity.productSelected.length; i++) {
			this.lordThis.activity.productSelected[i] = true;
		}
		// The count shown is the whole array length, because every entry was just set to true.
		this.lordThis.activity.productsView.setText("已选"
				+ this.lordThis.activity.productSelected.length + "个产品");
		dialog.dismiss();
	}
}

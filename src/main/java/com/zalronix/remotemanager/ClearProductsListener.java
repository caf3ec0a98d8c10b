package com.zalronix.remotemanager;

import android.content.DialogInterface;

/**
 * Unchecks every product and empties the summary text, so no product counts as chosen.
 */
class ClearProductsListener implements DialogInterface.OnClickListener {

	final ProductFilterClickListener lordThis;

	ClearProductsListener(ProductFilterClickListener lordThis) {
		this.lordThis = lordThis;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		for (int i = 0; i < this.lordThis.activity.productSelected.length; i++) {
			this.lordThis.activity.productSelected[i] = false;
		}
		this.lordThis.activity.productsView.setText(null);
		dialog.dismiss();
	}
}

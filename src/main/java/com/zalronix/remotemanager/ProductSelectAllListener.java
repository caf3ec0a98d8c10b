/*
 * Handles the dialog's select-all button: marks every product selected, shows the count and closes
 * the dialog.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ProductSelectAllListener implements android.content.DialogInterface.OnClickListener {

	final ProductSelectClickListener parent;

	ProductSelectAllListener(ProductSelectClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		for (int i = 0; i < parent.activity.productSelected.length; i++ ) {
			parent.activity.productSelected[i] = true;
		}

		// Every flag is now true, so the count equals the array length; 5 products give 已选5个产品.
		parent.activity.productsView.setText("已选" + parent.activity.productSelected.length + "个产品");
		dialog.dismiss();
	}
}

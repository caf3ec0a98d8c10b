/*
 * Confirms the product dialog by counting the selected flags and writing the summary.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ProductSelectOkListener implements android.content.DialogInterface.OnClickListener {
	
	final ProductSelectClickListener parent;

	ProductSelectOkListener(ProductSelectClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		boolean[] selected = parent.activity.productSelected;
		int length = selected.length;
		int count = 0;
		for (int i = 0; i < length; i++ ) {
			if (selected[i]) {
				count++;
			}
		}

		// For example, flags true, false, true give a count of 2 and the text 已选2个产品; with no
		// flags set the field is left empty.
		if (count == 0) {
			parent.activity.productsView.setText(null);
		} else {
			parent.activity.productsView.setText("已选" + count + "个产品");
		}
		dialog.dismiss();
	}
}

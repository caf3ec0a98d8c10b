/*
 * Copies each checkbox toggle in the product selection dialog into activity.productSelected.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ProductMultiChoiceListener implements android.content.DialogInterface.OnMultiChoiceClickListener {
	
	final ProductSelectClickListener parent;

	ProductMultiChoiceListener(ProductSelectClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// which is the row index, in the same order as productPackages, which supplied the
		// dialog's names.
		parent.activity.productSelected[which] = isChecked;
	}
}

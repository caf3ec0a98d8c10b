/*
 * Copies each checkbox toggle in the product dialog into productSelected at the same index, which
 * follows the order of productPackages.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ProductCheckListener implements DialogInterface.OnMultiChoiceClickListener {
	final ProductFilterClickListener outer;
	ProductCheckListener(ProductFilterClickListener outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		outer.activity.productSelected[which] = isChecked;
	}

}

/*
 * On confirm, counts the checked products and shows that count in productsView, or clears its text
 * when none is checked, then closes the dialog.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ProductSelectConfirmListener implements DialogInterface.OnClickListener {
	final ProductFilterClickListener outer;
	ProductSelectConfirmListener(ProductFilterClickListener outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		int selectedCount = 0;
		for(boolean selected : outer.activity.productSelected)
			if(selected)
				++selectedCount;
		outer.activity.productsView.setText(selectedCount == 0 ? null : "已选" + selectedCount + "个产品");
		arg0.dismiss();
	}

}

/*
 * Handles the dialog's select-none button: clears every product flag, empties the summary text and
 * closes the dialog.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ProductSelectClearListener implements android.content.DialogInterface.OnClickListener {

	final ProductSelectClickListener parent;

	ProductSelectClearListener(ProductSelectClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		for (int i = 0; i < parent.activity.productSelected.length; i++ ) {
			parent.activity.productSelected[i] = false;
		}

		// A null text matches what ProductSelectOkListener shows when zero products are selected.
		parent.activity.productsView.setText(null);
		dialog.dismiss();
	}
}

/*
 * Closes the no-product-selected prompt raised by the query button, leaving the form as it was for
 * another try.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ProductMissingDismissListener implements DialogInterface.OnClickListener {

	final QueryClickListener queryListener;

	ProductMissingDismissListener(QueryClickListener queryListener) {
		this.queryListener = queryListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

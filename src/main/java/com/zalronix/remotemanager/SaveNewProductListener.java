/*
 * Dialog button handler that starts saving a product package with the entered quantity. It checks
 * that the quantity is non-zero, then shows a non-cancelable waiting dialog and runs
 * SaveOrderProductTask on a new thread, storing the dialog and the thread in the activity's
 * deletingDialog and deletingThread fields.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;
import com.zalronix.remotemanager.view.WaitingDialog;

class SaveNewProductListener implements DialogInterface.OnClickListener {
	
	SaveNewProductListener(OrderSelectProductActivity ctx, EditText quantityInput, ProductPackageTable product,
			EditText priceInput, EditText rateInput,
			EditText commentInput) {
		activity = ctx;
		quantityEditText = quantityInput;
		this.product = product;
		priceEditText = priceInput;
		rateEditText = rateInput;
		commentEditText = commentInput;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		double quantity = 0;
		try {
			quantity = Double.valueOf(quantityEditText
					.getText().toString().trim());
		} catch (Exception e) {
			
		}
		// Empty or non-numeric text leaves quantity at 0, so it gets the same toast as an explicit
		// zero and no save starts.
		if (0 == quantity) {
			activity.showToast("购买数不能为零",
					Toast.LENGTH_LONG);
			return;
		} else {
			dialog.dismiss();
			activity.deletingDialog = new WaitingDialog(activity.getContext(), "正在保存，请稍等");
			// The dialog is non-cancelable, so the user cannot dismiss the wait while the save
			// thread runs.
			activity.deletingDialog.setCancelable(false);
			activity.deletingDialog.show();
			// The task receives this listener, which holds the product and the price, rate and
			// comment inputs below.
			activity.deletingThread = new Thread(new SaveOrderProductTask(this));
			activity.deletingThread.start();
		}
	}
	
	final EditText quantityEditText;
	
	final ProductPackageTable product;
	
	final EditText priceEditText;
	
	final EditText rateEditText;
	
	final EditText commentEditText;
	
	final OrderSelectProductActivity activity;

}

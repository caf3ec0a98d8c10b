package com.zalronix.remotemanager;

import android.content.DialogInterface;

import com.zalronix.remotemanager.common.offlinedb.DynamicFormAttributeTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.util.ArrayList;

/**
 * Confirm button. It starts the submission on a worker thread.
 */
class SubmitConfirmListener implements DialogInterface.OnClickListener {

	final SubmitValidationCallback owner;
	final ArrayList<FormAttributeItem> validItems;
	final ArrayList<DynamicFormAttributeTable> invalidItems;

	SubmitConfirmListener(SubmitValidationCallback act,
			ArrayList<FormAttributeItem> valid,
			ArrayList<DynamicFormAttributeTable> invalid) {
		owner = act;
		validItems = valid;
		invalidItems = invalid;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The waiting dialog cannot be cancelled. It is dismissed by the tasks that report the
		// result.
		owner.activity.progressDialog = new WaitingDialog(owner.activity.getContext(), R.string.wait_submitting_hint);
		owner.activity.progressDialog.setCancelable(false);
		owner.activity.progressDialog.show();
		// SubmitFormTask posts results only while submitThread is set, so it is assigned before
		// start.
		owner.activity.submitThread = new Thread(new SubmitFormTask(this));
		owner.activity.submitThread.start();
	}

}

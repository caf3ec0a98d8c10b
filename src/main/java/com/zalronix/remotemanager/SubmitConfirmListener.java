/*
 * Confirms a submission. It closes the confirm dialog, shows a waiting dialog that cannot be
 * cancelled, and starts a thread running SubmitFormTask. validItems and invalidItems are the lists
 * built by SubmitValidationCallback; SubmitFormTask saves the first list and disables the second.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

import com.zalronix.remotemanager.common.offlinedb.DynamicFormAttributeTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.util.ArrayList;

class SubmitConfirmListener implements DialogInterface.OnClickListener {

	final SubmitValidationCallback owner;
	final ArrayList<DynamicFormState> validItems;
	final ArrayList<DynamicFormAttributeTable> invalidItems;

	SubmitConfirmListener(SubmitValidationCallback act,
			ArrayList<DynamicFormState> valid,
			ArrayList<DynamicFormAttributeTable> invalid) {
		owner = act;
		validItems = valid;
		invalidItems = invalid;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// mSubmitDialog is the activity field that the result dialog tasks check and dismiss when
		// they run.
		owner.activity.mSubmitDialog = new WaitingDialog(owner.activity.getContext(), R.string.wait_submitting_hint);
		// The waiting dialog cannot be cancelled, so the user cannot back out while the submit
		// thread is still running.
		owner.activity.mSubmitDialog.setCancelable(false);
		owner.activity.mSubmitDialog.show();
		// SubmitFormTask posts results only while mSubmitThread is set, so it is assigned before
		// start.
		owner.activity.mSubmitThread = new Thread(new SubmitFormTask(this));
		owner.activity.mSubmitThread.start();
	}

}

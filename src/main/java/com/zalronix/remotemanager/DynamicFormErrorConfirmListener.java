/*
 * OK handler of the form data error dialog: it dismisses the dialog and then finishes the form
 * activity, so the user leaves the broken form.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DynamicFormErrorConfirmListener implements DialogInterface.OnClickListener {
	final DynamicFormDataErrorHandler parent;
	
	DynamicFormErrorConfirmListener(DynamicFormDataErrorHandler parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		parent.activity.finish();
	}
}

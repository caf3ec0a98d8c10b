/*
 * Positive-button handler of the data-error dialog. It dismisses the dialog and then finishes the
 * list activity, which it reaches through TemplateLoader.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ExitDialogListener3 implements DialogInterface.OnClickListener {
	final DataErrorDialogRunnable4 errorDialog;

	ExitDialogListener3(DataErrorDialogRunnable4 errorDialog) {
		this.errorDialog = errorDialog;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.errorDialog.loader.activity.finish();
	}
}

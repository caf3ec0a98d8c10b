/*
 * Closes the save failure warning shown by SubmitValidationCallback; the user stays on the form
 * and can try again.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class SaveFailDismissListener implements DialogInterface.OnClickListener {

	final SubmitValidationCallback parent;

	SaveFailDismissListener(SubmitValidationCallback cb) {
		parent = cb;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}

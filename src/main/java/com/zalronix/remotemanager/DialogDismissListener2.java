/*
 * Dialog button handler that dismisses its dialog; TextDialogClickListener attaches it as the
 * positive button.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DialogDismissListener2 implements DialogInterface.OnClickListener {
	DialogDismissListener2(final TextDialogClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	final TextDialogClickListener parent;
}

/*
 * Button handler for the exhibition-load error alert: it closes the alert, then finishes the list
 * activity reached through the runnable's loader.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ErrorDismissListener2 implements DialogInterface.OnClickListener {
	final ExhibitionLoadErrorRunnable errorRunnable;

	ErrorDismissListener2(ExhibitionLoadErrorRunnable errorRunnable) {
		this.errorRunnable = errorRunnable;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.errorRunnable.loader.activity.finish();
	}
}

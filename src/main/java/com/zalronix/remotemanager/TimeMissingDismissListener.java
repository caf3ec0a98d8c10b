package com.zalronix.remotemanager;

import android.content.DialogInterface;

/**
 * Only dismisses the missing-time alert so the user can pick dates.
 */
class TimeMissingDismissListener implements DialogInterface.OnClickListener {

	final QueryClickListener lordThis;

	TimeMissingDismissListener(QueryClickListener lordThis) {
		this.lordThis = lordThis;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

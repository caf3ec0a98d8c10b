/*
 * Confirm button of the statistics error dialog: dismisses it and finishes the activity, reached
 * through the error runnable's loader.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class UserStatisticErrorClickListener implements android.content.DialogInterface.OnClickListener {

	final UserStatisticErrorRunnable errorRunnable;

	UserStatisticErrorClickListener(UserStatisticErrorRunnable errorRunnable) {
		this.errorRunnable = errorRunnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int i)
	{
		dialog.dismiss();
		errorRunnable.loader.activity.finish();
	}
}

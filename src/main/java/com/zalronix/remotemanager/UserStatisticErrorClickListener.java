package com.zalronix.remotemanager;

import android.content.DialogInterface;

/**
 * Confirm button of the error dialog. It dismisses the dialog and finishes the statistics
 * activity.
 */
class UserStatisticErrorClickListener implements android.content.DialogInterface.OnClickListener {

	final UserStatisticErrorRunnable errorRunnable;

	UserStatisticErrorClickListener(UserStatisticErrorRunnable userstatisticerrorrunnable) {
		errorRunnable = userstatisticerrorrunnable;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		dialoginterface.dismiss();
		errorRunnable.loader.activity.finish();
	}
}

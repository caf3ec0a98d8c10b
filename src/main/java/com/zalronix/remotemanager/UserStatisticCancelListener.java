/*
 * Handles cancelling the statistics loading dialog: dismisses it, interrupts and drops the
 * background load thread if one is set, clears the dialog reference and closes the activity.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class UserStatisticCancelListener implements android.content.DialogInterface.OnCancelListener {

	final UserStatisticActivity activity;

	UserStatisticCancelListener(UserStatisticActivity statisticActivity) {
		activity = statisticActivity;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		dialog.dismiss();
		if (activity.loadThread != null)
		{
			try
			{
				// Any exception from interrupt is swallowed so the activity still finishes.
				activity.loadThread.interrupt();
			}
			catch (Exception exception) { }
			activity.loadThread = null;
		}
		activity.loadingDialog = null;
		activity.finish();
	}
}

/*
 * Button handler that dismisses its dialog and then finishes the statistics activity.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class UserStatisticCloseListener implements android.content.DialogInterface.OnClickListener {

	final UserStatisticActivity activity;

	UserStatisticCloseListener(UserStatisticActivity statisticActivity) {
		activity = statisticActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int i)
	{
		dialog.dismiss();
		activity.finish();
	}
}

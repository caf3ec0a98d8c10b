/*
 * Closes the message shown when the start time is not before the end time, so the user can change
 * the dates.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class TimeOrderDialogListener implements DialogInterface.OnClickListener
{
	final QueryClickListener4 queryListener;
	
	TimeOrderDialogListener(QueryClickListener4 queryListener)
	{
		this.queryListener = queryListener;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}

/*
 * Closes the message shown when a query is started before both start and end times are set. No
 * other action follows.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class StartTimeRequiredDialogListener implements DialogInterface.OnClickListener
{
	final QueryClickListener4 queryListener;
	
	StartTimeRequiredDialogListener(QueryClickListener4 queryListener)
	{
		this.queryListener = queryListener;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}

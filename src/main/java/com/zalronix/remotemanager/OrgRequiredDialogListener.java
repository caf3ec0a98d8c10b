/*
 * Closes the message shown when a query is started before an organization is chosen. The user
 * stays on the query screen.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class OrgRequiredDialogListener implements DialogInterface.OnClickListener
{
	final QueryClickListener4 queryListener;
	
	OrgRequiredDialogListener(QueryClickListener4 queryListener)
	{
		this.queryListener = queryListener;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}

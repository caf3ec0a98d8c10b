/*
 * Cancelling the loading dialog stops the load by interrupting and clearing loadThread, then
 * closes the query screen.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class LoadCancelListener implements DialogInterface.OnCancelListener
{
	final VisitStatisticQueryActivity activity;

	LoadCancelListener(VisitStatisticQueryActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onCancel(DialogInterface dialog)
	{
		dialog.dismiss();
		if (activity.loadThread != null)
		{
			try
			{
				activity.loadThread.interrupt();
			}
			catch (Exception e)
			{
			}
			// VisitStatisticLoadTask returns without posting its UI step once loadThread is null,
			// even if the interrupt has no effect.
			activity.loadThread = null;
		}
		activity.loadingDialog = null;
		activity.finish();
	}
}

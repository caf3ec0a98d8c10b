/*
 * Dialog button handler that dismisses the dialog and then finishes the visits statistic activity,
 * so the screen closes instead of staying open behind the dismissed dialog.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class FinishActivityOnClickListener implements DialogInterface.OnClickListener {
	final SuoDingVisitsStatisticActivity activity;
	
	FinishActivityOnClickListener(SuoDingVisitsStatisticActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}

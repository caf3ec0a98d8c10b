/*
 * Dialog button handler that only dismisses the dialog and leaves the statistic activity open. The
 * activity reference is kept but never read here.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class SimpleDismissListener implements DialogInterface.OnClickListener {
	final SuoDingVisitsStatisticActivity activity;
	
	SimpleDismissListener(SuoDingVisitsStatisticActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}

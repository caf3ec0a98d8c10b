/*
 * Dialog button handler that only dismisses the dialog. The stored activity reference is never
 * read in onClick.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class PlainDismissListener implements DialogInterface.OnClickListener {
	final SuoDingVisitsStatisticActivity activity;
	
	PlainDismissListener(SuoDingVisitsStatisticActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
	}

}

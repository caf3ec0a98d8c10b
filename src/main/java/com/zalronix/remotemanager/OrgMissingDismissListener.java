package com.zalronix.remotemanager;

import android.content.DialogInterface;

/**
 * Only dismisses the missing-organization alert; the query screen stays as it was.
 */
class OrgMissingDismissListener implements DialogInterface.OnClickListener {

	final QueryClickListener lordThis;

	OrgMissingDismissListener(QueryClickListener lordThis) {
		this.lordThis = lordThis;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

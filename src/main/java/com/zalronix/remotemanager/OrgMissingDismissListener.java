/*
 * Closes the missing-organization prompt raised by the query button; the user stays on the form to
 * choose one.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class OrgMissingDismissListener implements DialogInterface.OnClickListener {

	final QueryClickListener queryListener;

	OrgMissingDismissListener(QueryClickListener queryListener) {
		this.queryListener = queryListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

/*
 * OK button of the no-template dialog: dismisses it and finishes the visit activity, since the
 * loader found no template to build a new visit from.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class NoTemplateDialogOkListener implements DialogInterface.OnClickListener {
	final NoTemplateDialogRunnable owner;

	NoTemplateDialogOkListener(NoTemplateDialogRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.owner.owner.activity.finish();
	}
}

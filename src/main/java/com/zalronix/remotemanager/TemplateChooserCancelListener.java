/*
 * Cancelling the template chooser dismisses it and finishes the activity, so a new visit is not
 * built without a chosen template.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class TemplateChooserCancelListener implements DialogInterface.OnCancelListener {
	final TemplateChooserRunnable owner;

	TemplateChooserCancelListener(TemplateChooserRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		this.owner.owner.activity.finish();
	}
}

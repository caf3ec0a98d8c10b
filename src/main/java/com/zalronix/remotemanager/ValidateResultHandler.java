/*
 * Receives the result of saving attribute values; when validation fails it shows the returned
 * warning in a dialog, and on success it shows nothing.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class ValidateResultHandler implements ValidationCallback {
	final ValidateClickListener owner;
	ValidateResultHandler(ValidateClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onValidated(boolean ok, String warning) {
		if (!ok) {
			DialogBuilder builder = new DialogBuilder(owner.activity
					.getContext());
			builder.setTitle("警告")
			.setMessage(warning)
			.setPositiveButton("确定", new WarnDialogDismissListener(this))
			.show();
		}
	}
}

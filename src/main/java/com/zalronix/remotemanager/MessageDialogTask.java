/*
 * Shows a message from CustomerSubmitTask on the UI thread, in practice a validation or storage
 * error. Any showing secondary dialog is dismissed and its reference cleared first, so only the
 * new non-cancelable dialog remains; its button just closes it.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

/**
 * the task thread to show the message to prompt user
 */
class MessageDialogTask implements Runnable {
	final CustomerSubmitTask host;
	final String message;

	MessageDialogTask(CustomerSubmitTask host, String message) {
		this.host = host;
		this.message = message;
	}

	@Override
	public void run() {
		if (null != this.host.host.activity.secondaryDialog && this.host.host.activity.secondaryDialog.isShowing()) {
			this.host.host.activity.secondaryDialog.dismiss();
			this.host.host.activity.secondaryDialog = null;
		}
		DialogBuilder dlgBuilder = new DialogBuilder(this.host.host.activity.getContext());
		dlgBuilder.setCancelable(false).setMessage(this.message).setPositiveButton("确定",
				new MessageDialogDismissListener(this)).show();
	}
}

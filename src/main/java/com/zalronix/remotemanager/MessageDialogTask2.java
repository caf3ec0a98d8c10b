/*
 * Shows a given message with a single confirm button that only closes the dialog. It builds a
 * dialog, so it has to run on the UI thread.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class MessageDialogTask2 implements Runnable {
	final ExhibitionActivity activity;
	final String message;
	
	MessageDialogTask2(ExhibitionActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}
	
	@Override
	public void run() {
		new DialogBuilder(activity.getContext())
			.setMessage(message)
			.setPositiveButton("确定", new MessageDialogDismissListener2(this))
			.show();
	}
}

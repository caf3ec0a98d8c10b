/*
 * Dismisses the dialog of the request held by the given ResponseCallback when run.
 */
package com.zalronix.remotemanager;

class DialogDismissRunnable implements Runnable {
	final ResponseCallback holder;

	DialogDismissRunnable(ResponseCallback holder) {
		this.holder = holder;
	}

	public void run() {
		this.holder.request.dialog.dismiss();
	}
}

/*
 * Closes the activity's waiting dialog; it is queued on the UI thread whenever an HTTP response to
 * a comment send arrives.
 */
package com.zalronix.remotemanager;

class CommentSendDismissTask implements Runnable {

	final CommentSendCallback callback;

	CommentSendDismissTask(CommentSendCallback callback){
		this.callback = callback;
	}

	@Override
	public void run() {
		this.callback.sender.activity.loadingDialog.dismiss();
	}

}

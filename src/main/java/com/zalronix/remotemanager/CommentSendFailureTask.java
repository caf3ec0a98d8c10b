/*
 * Runs on the UI thread after a comment send fails without any response. It closes the waiting
 * dialog and shows a network-busy toast.
 */
package com.zalronix.remotemanager;

class CommentSendFailureTask implements Runnable {

	final CommentSendCallback callback;

	CommentSendFailureTask(CommentSendCallback callback){
		this.callback = callback;
	}

	@Override
	public void run() {
		this.callback.sender.activity.loadingDialog.dismiss();
		this.callback.sender.activity
		.showToast("网络繁忙, 请稍后再试");
	}

}

package com.zalronix.remotemanager;

class CommentSendRetryTask implements Runnable {

	final CommentSendCallback callback;
	final boolean resetOffline;

	CommentSendRetryTask(CommentSendCallback callback, boolean bool){
		this.callback = callback;
		this.resetOffline = bool;
	}

	@Override
	public void run() {
		this.callback.sender.activity.logout(resetOffline);
	}

}

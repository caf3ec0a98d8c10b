/*
 * Logs the user out on the UI thread when a comment send returns an expired-token code. It passes
 * the server's reset flag through to logout.
 */
package com.zalronix.remotemanager;

class CommentSendRetryTask implements Runnable {

	final CommentSendCallback callback;
	final boolean resetOffline;

	CommentSendRetryTask(CommentSendCallback callback, boolean resetOffline){
		this.callback = callback;
		this.resetOffline = resetOffline;
	}

	@Override
	public void run() {
		this.callback.sender.activity.logout(resetOffline);
	}

}

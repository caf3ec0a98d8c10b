/*
 * Clears the activity's comment input, reached through the callback's sender; it runs on the UI
 * thread after the server accepts a sent comment.
 */
package com.zalronix.remotemanager;

class CommentInputClearTask implements Runnable {

	final CommentSendCallback callback;

	CommentInputClearTask(CommentSendCallback callback){
		this.callback = callback;
	}

	@Override
	public void run() {
		this.callback.sender.activity.commentInput
		.getText().clear();
	}

}

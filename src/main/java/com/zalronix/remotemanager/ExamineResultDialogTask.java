/*
 * Shows the result of an examine submission on the UI thread after closing the waiting dialog. A
 * null message means success and shows a confirmation that cannot be cancelled. A message equal to
 * the expired-password text logs out instead of showing a dialog. Any other message is shown as an
 * error. The OK button of either dialog finishes the activity.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class ExamineResultDialogTask implements Runnable {
	
	final ExamineResultCallback owner;
	final String message;
	/**
	 * Carries the logout flag from the server callback and is passed to logout unchanged.
	 */
	final boolean resetOffline;

	ExamineResultDialogTask(ExamineResultCallback cb, String msg, boolean reset) {
		owner = cb;
		message = msg;
		resetOffline = reset;
	}
	
	@Override
	public void run() {
		if (owner.task.activity.mSubmitDialog != null && owner.task.activity.mSubmitDialog.isShowing()) {
			owner.task.activity.mSubmitDialog.dismiss();
			owner.task.activity.mSubmitDialog = null;
		}
		if (message != null) {
			if (message.equals("口令过期")) {
				owner.task.activity.logout(resetOffline);
			} else {
				new DialogBuilder(owner.task.activity.getContext())
					.setMessage(message)
					.setPositiveButton("确定", new ExamineResultOkListener(this))
					.show();
			}
		} else {
			new DialogBuilder(owner.task.activity.getContext())
				.setMessage("提交成功")
				.setCancelable(false)
				.setPositiveButton("确定", new SubmitSuccessOkListener(this))
				.show();
		}
	}

}

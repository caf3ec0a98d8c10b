/*
 * Shows the outcome of an approval on the UI thread after closing the loading dialog. A null
 * message means success and leads to ResetStateClickListener. The expired-session message logs the
 * user out. Any other message is shown with a button that closes the activity through
 * DismissAndFinishListener.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class ApprovalResultRunnable implements Runnable {
	final String message;
	final boolean reload;
	final ApprovalTask owner;

	ApprovalResultRunnable(ApprovalTask task, String message, boolean reload) {
		this.owner = task;
		this.message = message;
		this.reload = reload;
	}

	@Override
	public void run() {
		if (this.owner.activity.loadingDialog != null && this.owner.activity.loadingDialog.isShowing()) {
			this.owner.activity.loadingDialog.dismiss();
			this.owner.activity.loadingDialog = null;
		}

		if (this.message != null) {
			// This exact message is never shown. The session has expired, so the user is logged out
			// with the reload flag.
			if (this.message.equals("口令过期")) {
				this.owner.activity.logout(this.reload);
			} else {
				(new DialogBuilder(this.owner.activity.getContext()))
						.setMessage(this.message).setPositiveButton("确定", new DismissAndFinishListener(this)).show();
			}
		} else {
			(new DialogBuilder(this.owner.activity.getContext())).setMessage("审批成功")
					.setPositiveButton("确定", new ResetStateClickListener(this)).show();
		}

	}
}

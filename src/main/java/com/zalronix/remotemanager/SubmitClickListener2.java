/*
 * Starts a submit the way SaveClickListener2 starts a save, but uses the activity's secondary
 * dialog and thread fields. It shows a non-cancelable waiting dialog and then runs
 * CustomerSubmitTask on a new thread.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.view.WaitingDialog;

class SubmitClickListener2 implements View.OnClickListener {
	
	final CustomerInfoEditActivity activity;
	
	SubmitClickListener2(CustomerInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.secondaryDialog = new WaitingDialog(activity.getContext(), "正在提交，请稍候");
		activity.secondaryDialog.setCancelable(false);
		activity.secondaryDialog.show();
        activity.secondaryThread = new Thread(new CustomerSubmitTask(this));
        activity.secondaryThread.start();
	}

}

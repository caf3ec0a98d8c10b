/*
 * Starts a save by showing a non-cancelable waiting dialog, which is stored on the activity so
 * SaveResultRunnable can dismiss it. It then runs SaveTask on a new thread, which is also kept on
 * the activity.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.view.WaitingDialog;

class SaveClickListener2 implements View.OnClickListener {
	
	final CustomerInfoEditActivity activity;
	
	SaveClickListener2(CustomerInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.progressDialog = new WaitingDialog(activity.getContext(), "正在保存，请稍候");
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
        activity.progressThread = new Thread(new SaveTask(this));
        activity.progressThread.start();
	}

}

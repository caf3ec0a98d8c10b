/*
 * Starts photo submission when the dialog button is pressed. It closes the dialog, shows a waiting
 * dialog that cannot be cancelled, and runs PhotoSubmitTask2 on a new thread stored in the
 * activity's submitThread.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

import com.zalronix.remotemanager.enterpriseedition.R;

class SubmitPhotosClickListener implements DialogInterface.OnClickListener {

	final SubmitResultRunnable2 outer;

	SubmitPhotosClickListener(SubmitResultRunnable2 outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The waiting dialog is stored in submitDialog so the result runnable can dismiss it
		// later.
		this.outer.task.host.activity.submitDialog = new com.zalronix.remotemanager.view.WaitingDialog(
				this.outer.task.host.activity.getContext(),
				R.string.wait_submitting_hint);
		this.outer.task.host.activity.submitDialog.show();
		// Turning off cancel keeps the back button from closing the waiting dialog while the
		// upload thread runs; SubmitResultRunnable3 dismisses it.
		this.outer.task.host.activity.submitDialog.setCancelable(false);

		// submitThread is set before start(), so it is already non-null when any callback that
		// checks it runs.
		this.outer.task.host.activity.submitThread = new Thread(
				new PhotoSubmitTask2(this));
		this.outer.task.host.activity.submitThread.start();
	}

}

/*
 * Closes the result dialog shown by SubmitResultRunnable and then finishes the feedback activity
 * reached through runnable.parent, ending that screen.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {

	final SubmitResultRunnable runnable ;
	
	FinishActivityListener(SubmitResultRunnable runnable) {
		
		this.runnable = runnable ;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss() ;
		
		runnable.parent.feedbackActivity.finish() ;
	}

}

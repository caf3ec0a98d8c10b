/*
 * Runs when the statistic screen's waiting dialog is cancelled. It interrupts and clears the
 * loading thread, then finishes the activity, so cancelling closes the screen.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class VisitsCancelListener implements DialogInterface.OnCancelListener {
	final SuoDingVisitsStatisticActivity activity;
	
	VisitsCancelListener(SuoDingVisitsStatisticActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.loadingThread != null) {
    		try {
    			activity.loadingThread.interrupt();
    		} catch (Exception e) {
    			
    		}
    		// Clearing the field lets QuerySuoDingVisitsTask, which checks it, skip posting its
    		// result to the finished activity.
    		activity.loadingThread = null;
    	}
		activity.finish();
	}
}

/*
 * Runs when the query waiting dialog is cancelled. It interrupts the loading thread and clears
 * activity.loadingThread, which QuerySuoDingVisitsTask checks before posting its result.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class QueryCancelListener3 implements DialogInterface.OnCancelListener {
	final QueryConfirmListener parent;
	
	QueryCancelListener3(QueryConfirmListener parent) {
		this.parent = parent;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (parent.activity.loadingThread != null) {
    		try {
    			parent.activity.loadingThread.interrupt();
    		} catch (Exception e) {
    			
    		}
    		// Clearing the field is what stops the result. The request may still finish, but the
    		// task then sees null and returns without showing any dialog or screen.
    		parent.activity.loadingThread = null;
    	}
	}

}

/*
 * Calls loadForm on the form activity, on whichever thread runs this task.
 */
package com.zalronix.remotemanager;

class DynamicFormReloadTask implements Runnable {
	final DynamicFormActivity activity;
	
	DynamicFormReloadTask(DynamicFormActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.loadForm();
	}
}

/*
 * Runs saveCustomerInfo off the UI thread, then posts the outcome to the UI thread only while the
 * activity's progress thread field is still set.
 */
package com.zalronix.remotemanager;

class SaveTask implements Runnable {

	final SaveClickListener2 parent;
	
	SaveTask(SaveClickListener2 parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		boolean saveOk = parent.activity.saveCustomerInfo(); 
		
		if(parent.activity.progressThread != null) {
			parent.activity.runOnUiThread(new SaveResultRunnable(this, saveOk));
		}
	}

}

/*
 * Fills the visit list summary views with the visit count, the visited and total customer counts,
 * and the visited share as a percentage.
 */
package com.zalronix.remotemanager;

class ProgressUpdateRunnable implements Runnable {
	final VisitListActivity activity;
	
	ProgressUpdateRunnable(VisitListActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void run() {
    	activity.ratio = (float) activity.visitCustomerCount / (float) activity.totalCustomerCount;
    	
    	// Rounds the share and caps it at 100: 7 visited of 8 gives 0.875, shown as 88%; with a
    	// total of 0 it shows 100% if any customer was visited and 0% if none.
    	int showRatio = Math.round(activity.ratio * 100) > 100 ? 100
    			: Math.round(activity.ratio * 100);
    	activity.visitCountView.setText(activity.visitCount + " 次");
    	activity.visitCustomerCountView.setText(activity.visitCustomerCount + " 家");
    	activity.customerCountView.setText(activity.totalCustomerCount + " 家");
    	activity.visitRatioView.setText(showRatio + "%");
    }
}

/*
 * Runs when a reload finishes: it syncs the report table, closes the loading dialog if it is still
 * showing, and clears loadThread to mark the load as done.
 */
package com.zalronix.remotemanager;

class DailyReportListRefresher implements Runnable {
	final DailyReportListActivity activity;
	
	DailyReportListRefresher(DailyReportListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.syncTable();
		
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
			activity.loadingDialog = null;
		}
		
		activity.loadThread = null;
	}
}

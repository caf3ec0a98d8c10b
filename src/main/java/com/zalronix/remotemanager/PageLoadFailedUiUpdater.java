/*
 * Runs on the UI thread after ReportPageLoader fails; it only closes and clears the loading
 * dialog, so scrolling can request the page again.
 */
package com.zalronix.remotemanager;

class PageLoadFailedUiUpdater implements Runnable {

	final ReportPageLoader loader;
	
	PageLoadFailedUiUpdater(ReportPageLoader by) {
		loader = by;
	}
	
	@Override
	public void run() {

		if (loader.activity.loadingDialog != null && loader.activity.loadingDialog.isShowing()) {
			loader.activity.loadingDialog.dismiss();
			loader.activity.loadingDialog = null;
		}
	}
}

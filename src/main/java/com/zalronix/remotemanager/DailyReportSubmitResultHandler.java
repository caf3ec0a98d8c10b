/*
 * Runs on the UI thread after a daily report submit. It closes the submit dialog, shows the result
 * message, and then either logs the user out or leaves the editor.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

class DailyReportSubmitResultHandler implements Runnable {
	final DailyReportSubmitter submitter;
	final String message;
	final boolean resetOffline;
	
	DailyReportSubmitResultHandler(DailyReportSubmitter submitter, String msg, boolean resetOffline) {
		this.submitter = submitter;
		this.message = msg;
		this.resetOffline = resetOffline;
	}
	
	@Override
	public void run() {
		if (submitter.activity.submitDialog != null && submitter.activity.submitDialog.isShowing()) {
			submitter.activity.submitDialog.dismiss();
			submitter.activity.submitDialog = null;
		}
		
		submitter.activity.showToast(message, Toast.LENGTH_LONG);
		
		// The outcome is chosen by comparing the message text, so this string must match exactly
		// the one DailyReportSubmitter sets for an expired token; resetOffline is passed on to
		// logout.
		if (message.equals("口令过期")) {
			submitter.activity.logout(resetOffline);
		}
		else {
			// A disabled report gets no detail screen, but the editor finishes in both cases.
			if (!submitter.activity.report.getDisabled()) {
				Intent detailIntent = new Intent(submitter.activity.getContext(), DailyReportActivity.class);
				Bundle args = new Bundle();
				args.putLong(DailyReportActivity.ID_EXTRA, submitter.activity.report.getId());
				detailIntent.putExtras(args);
				submitter.activity.startActivity(detailIntent);
			}
			
			submitter.activity.finish();
		}
	}
}

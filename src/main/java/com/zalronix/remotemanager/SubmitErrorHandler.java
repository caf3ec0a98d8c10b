/*
 * Handles a daily report that could not be turned into JSON: it closes the submit dialog if it is
 * still showing, shows the generic unknown-error toast and finishes the editor.
 */
package com.zalronix.remotemanager;

import android.widget.Toast;

class SubmitErrorHandler implements Runnable {
	final DailyReportSubmitter submitter;
	
	SubmitErrorHandler(DailyReportSubmitter submitter) {
		this.submitter = submitter;
	}
	
	@Override
	public void run() {
		if (submitter.activity.submitDialog != null && submitter.activity.submitDialog.isShowing()) {
			submitter.activity.submitDialog.dismiss();
			submitter.activity.submitDialog = null;
		}
		
		submitter.activity.showToast("未知异常，请通过 设置->报告错误 提交错误报告", Toast.LENGTH_LONG);
		submitter.activity.finish();
	}
}

/*
 * Dialog handler that saves the edit screen's untrimmed content into the report row and closes the
 * screen. Null text is stored as an empty string. If the update throws, the error is logged and
 * only the dialog closes, so the user stays on the screen with the edits.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.DailyReportTable;
import com.zalronix.remotemanager.util.LoggerManager;

class SaveReportClickListener implements
DialogInterface.OnClickListener {

	final DailyReportEditActivity activity;

	SaveReportClickListener(DailyReportEditActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			Dao<DailyReportTable, Long> dao = this.activity.getDatabaseHelper()
					.getTableDao(DailyReportTable.class);
			if (this.activity.contentInput
					.getText() != null
					&& this.activity.contentInput
					.getText().toString() != null) {
				this.activity.report
						.setContent(this.activity.contentInput
								.getText().toString());
			} else {
				this.activity.report.setContent("");
			}
			dao.update(this.activity.report);
		} catch (Exception e) {
			e.printStackTrace();
			LoggerManager
					.getInstance()
					.getErrorLogger()
					.error(e);
			dialog.dismiss();
			return;
		}
		dialog.dismiss();
		// The activity is finished only when the update succeeded.
		this.activity.finish();
	}

}

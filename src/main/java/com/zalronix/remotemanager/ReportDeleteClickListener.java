/*
 * Marks the edited report as disabled with operation type DELETE, writes it to the local table and
 * then calls submitReport. A failed update is only logged, and submitReport still runs.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.DailyReportTable;
import com.zalronix.remotemanager.util.LoggerManager;

class ReportDeleteClickListener implements View.OnClickListener {

	final DailyReportEditActivity activity;

	ReportDeleteClickListener(DailyReportEditActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The disabled flag and the DELETE type also keep this report out of
		// ReportDateSetListener's duplicate count.
		this.activity.report.setDisabled(true);
		this.activity.report
				.setOperationType(OperationTypeEnum.DELETE);
		try {
			this.activity
					.getDatabaseHelper()
					.getTableDao(DailyReportTable.class)
					.update(this.activity.report);
		} catch (Exception e) {
			LoggerManager.getInstance()
					.getErrorLogger().error(e);
		}
		this.activity.submitReport();
	}

}

/*
 * Validates and submits the edited report. It requires a chosen date and non-blank content, stores
 * the trimmed content and promotes a draft to ADD. It then saves the row locally and calls
 * submitReport.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.DailyReportTable;
import com.zalronix.remotemanager.util.LoggerManager;

class ReportSubmitClickListener implements View.OnClickListener {

	final DailyReportEditActivity activity;

	ReportSubmitClickListener(DailyReportEditActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// A create time of zero or less means ReportDateSetListener never accepted a date.
		if (this.activity.report.getCreateTime() <= 0l) {
			this.activity
					.showToast(
							"请先选择时间",
							Toast.LENGTH_LONG);
			return;
		}
		// Content that is only whitespace counts as empty.
		if (this.activity.contentInput
				.getText() == null
				|| this.activity.contentInput
						.getText().toString().trim().isEmpty()) {
			this.activity.showToast(
					"请先输入日报内容再提交", Toast.LENGTH_LONG);
			return;
		}
		this.activity.report
				.setContent(this.activity.contentInput
						.getText().toString().trim());
		// DRAFT_ADD becomes ADD, which puts this report into ReportDateSetListener's duplicate
		// count. Other types are kept.
		if (OperationTypeEnum.DRAFT_ADD == this.activity.report
				.getOperationType()) {
			this.activity.report.setOperationType(OperationTypeEnum.ADD);
		}
		try {
			Dao<DailyReportTable, Long> dao = this.activity
					.getDatabaseHelper().getTableDao(
							DailyReportTable.class);
			dao.update(this.activity.report);

		} catch (Exception e) {
			e.printStackTrace();
			LoggerManager.getInstance()
					.getErrorLogger().error(e);
		}
		this.activity.submitReport();
	}

}

/*
 * Marks a tapped daily report as read by stamping its read time and saving it locally, then opens
 * its detail screen by id.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.DailyReportTable;

import java.sql.SQLException;

class DailyReportItemClickListener implements View.OnClickListener {
	final DailyReportListActivity activity;
	
	DailyReportItemClickListener(DailyReportListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The row view's tag is the DailyReportTable that DailyReportListAdapter.getView set on
		// it.
		DailyReportTable report = (DailyReportTable)v.getTag();
		
		try {
			Dao<DailyReportTable, Long> dao = activity.getDatabaseHelper().getTableDao(DailyReportTable.class);
			report.setReadTime(System.currentTimeMillis());
			dao.createOrUpdate(report);
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
		
		Intent detailIntent = new Intent(activity.getContext(), DailyReportActivity.class);
		Bundle args = new Bundle();
		// The detail activity receives only the report id, under DailyReportActivity.ID_EXTRA.
		args.putLong(DailyReportActivity.ID_EXTRA, report.getId());
		detailIntent.putExtras(args);
		activity.startActivity(detailIntent);
	}
}

/*
 * Imports daily reports from a server JSON array and upserts each one. A static flag notes whether
 * any imported report is enabled, and newVersion is saved when the batch is newer than the stored
 * version.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.DailyReportTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;

public final class DailyReportSync extends VersionedSyncTask {
	Dao<DailyReportTable, Long> dailyReportDao;
	public static boolean hasEnabledReport;
	public DailyReportSync(){
		entityClass = DailyReportTable.class;
		try {
			dailyReportDao = dbHelper
					.getCachedDao(DailyReportTable.class);
		} catch(Exception e) {
		}
	}
	@Override
	public String getPollPath() {
		return "DailyReport/poll";
	}
	@Override
	public void syncItems(JSONArray jsonArray, long newVersion) throws SQLException, JSONException{
		if (jsonArray == null || loadLocalVersion() >= newVersion) {
			return;
		}
		for (int i = 0; i < jsonArray.length(); ++i) {
			DailyReportTable dailyReport = JsonRecordImporter
					.parseDailyReport(jsonArray.getJSONObject(i),dbHelper);
			dailyReportDao.createOrUpdate(dailyReport);
			// The flag latches: once a report with getDisabled() false is seen, it stays true for
			// all later reports and instances, since nothing here resets it.
			if(!hasEnabledReport&&!dailyReport.getDisabled())
			{
				hasEnabledReport=true;
			}
		}
		saveVersion(newVersion);
	}
}

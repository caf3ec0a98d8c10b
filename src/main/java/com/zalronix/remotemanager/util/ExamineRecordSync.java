/*
 * Imports examine records from a server JSON array, parsing each with TableJsonMapper and
 * upserting it. newVersion is recorded once the whole batch has been written.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.ExamineRecordTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;

public final class ExamineRecordSync extends VersionedSyncTask {
	Dao<ExamineRecordTable, Long> examineRecordDao;
	public ExamineRecordSync(){
		entityClass = ExamineRecordTable.class;
		try {
			examineRecordDao = dbHelper
					.getCachedDao(ExamineRecordTable.class);
		} catch(Exception e) {
		}
	}
	@Override
	public String getPollPath() {
		return "examinerecord/poll";
	}
	@Override
	public void syncItems(JSONArray jsonArray, long newVersion) throws SQLException, JSONException{
		// loadLocalVersion returns 0 when the version row cannot be read or created, so in that
		// case any positive newVersion lets the batch through.
		if (jsonArray == null || loadLocalVersion() >= newVersion) {
			return;
		}
		for (int i = 0; i < jsonArray.length(); ++i) {
			ExamineRecordTable examineRecord = TableJsonMapper.parseExamineRecord(jsonArray.getJSONObject(i),dbHelper);
			examineRecordDao.createOrUpdate(examineRecord);
		}
		saveVersion(newVersion);
	}
}

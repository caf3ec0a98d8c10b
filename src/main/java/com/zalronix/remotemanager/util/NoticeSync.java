/*
 * Imports notices from a server JSON array and upserts each one. A static flag records whether any
 * imported notice is enabled, and newVersion is saved when the batch is newer than the stored
 * version.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.NoticeTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;

public final class NoticeSync extends VersionedSyncTask {
	Dao<NoticeTable, Long> noticeDao;
	public static boolean hasEnabledNotice;
	public NoticeSync(){
		entityClass = NoticeTable.class;
		try {
			noticeDao = dbHelper
					.getCachedDao(NoticeTable.class);
		} catch(Exception e) {
		}
	}
	@Override
	public String getPollPath() {
		return "notice/poll";
	}
	@Override
	public void syncItems(JSONArray jsonArray, long newVersion) throws SQLException, JSONException{
		if (jsonArray == null || loadLocalVersion() >= newVersion) {
			return;
		}
		// If the constructor's lookup failed, the DAO is fetched again here. A second failure is
		// rethrown as SQLException before any row or version is written.
		if (noticeDao == null) {
			try {
				noticeDao = dbHelper
						.getCachedDao(NoticeTable.class);
			} catch(Exception e) {
				throw new SQLException(e);
			}
		}
		for (int i = 0; i < jsonArray.length(); ++i) {
			NoticeTable notice = JsonRecordImporter
					.parseNotice(jsonArray.getJSONObject(i),dbHelper);
			noticeDao.createOrUpdate(notice);
			if(!hasEnabledNotice&&!notice.getDisabled())
			{
				hasEnabledNotice=true;
			}
		}
		saveVersion(newVersion);
	}
}

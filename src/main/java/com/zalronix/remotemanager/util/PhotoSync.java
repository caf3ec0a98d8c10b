/*
 * Imports photos from a server JSON array, parsing each with TableJsonMapper and dbHelper and
 * upserting it, and then stores newVersion. A failed DAO lookup from construction is kept for
 * error reporting.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;

public final class PhotoSync extends VersionedSyncTask {
	Dao<PhotoTable, Long> photoDao;
	private Exception daoError;
	public PhotoSync(){
		entityClass = PhotoTable.class;
		try {
			photoDao = dbHelper
					.getCachedDao(PhotoTable.class);
		} catch(Exception e) {
			daoError = e;
		}
	}
	@Override
	public String getPollPath() {
		return "photo/poll";
	}
	@Override
	public void syncItems(JSONArray jsonArray, long newVersion) throws SQLException, JSONException{
		if (jsonArray == null || loadLocalVersion() >= newVersion) {
			return;
		}
		for (int i = 0; i < jsonArray.length(); ++i) {
			PhotoTable photo = TableJsonMapper
					.parsePhoto(jsonArray.getJSONObject(i),dbHelper);
			// Because this check is inside the loop, the first element is parsed before a missing
			// DAO is reported. Nothing is upserted and no version is saved in that case.
			if (photoDao == null) {
				throw new SQLException("Photo table access unavailable", daoError);
			}
			photoDao.createOrUpdate(photo);
		}
		saveVersion(newVersion);
	}
}

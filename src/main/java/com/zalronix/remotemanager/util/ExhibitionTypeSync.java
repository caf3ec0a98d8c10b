/*
 * Imports exhibition types from a server JSON array and upserts each one. newVersion is saved when
 * the batch is newer than the stored version.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTypeTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;

public final class ExhibitionTypeSync extends VersionedSyncTask {
	Dao<ExhibitionTypeTable, Long> exhibitionTypeDao;
	public ExhibitionTypeSync(){
		entityClass = ExhibitionTypeTable.class;
		try {
			exhibitionTypeDao = dbHelper
					.getCachedDao(ExhibitionTypeTable.class);
		} catch(Exception e) {
		}
	}
	@Override
	public String getPollPath() {
		return "exhibitiontype/poll";
	}
	@Override
	public void syncItems(JSONArray jsonArray, long newVersion) throws SQLException, JSONException{
		if (jsonArray == null || loadLocalVersion() >= newVersion) {
			return;
		}
		for (int i = 0; i < jsonArray.length(); ++i) {
			// This parser takes only the JSON object, without dbHelper.
			ExhibitionTypeTable exhibitionType = JsonRecordImporter
					.parseExhibitionType(jsonArray.getJSONObject(i));
			exhibitionTypeDao.createOrUpdate(exhibitionType);
		}
		saveVersion(newVersion);
	}
}

/*
 * Imports ExhibitionTypeOwnsAttributeTypeTable rows from a server JSON array into the local
 * database, gated by the per-table version counter. Each element is parsed by JsonRecordImporter
 * with dbHelper and upserted.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTypeOwnsAttributeTypeTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;

public final class ExhibitionTypeOwnsAttributeTypeSync extends VersionedSyncTask {
	Dao<ExhibitionTypeOwnsAttributeTypeTable, Long> exhibitionTypeOwnsAttributeTypeDao;
	public ExhibitionTypeOwnsAttributeTypeSync(){
		entityClass = ExhibitionTypeOwnsAttributeTypeTable.class;
		try {
			exhibitionTypeOwnsAttributeTypeDao = dbHelper
					.getCachedDao(ExhibitionTypeOwnsAttributeTypeTable.class);
		} catch(Exception e) {
		}
	}
	@Override
	public String getPollPath() {
		return "exhibitiontypeownsattributetype/poll";
	}
	@Override
	public void syncItems(JSONArray jsonArray, long newVersion) throws SQLException, JSONException{
		if (jsonArray == null || loadLocalVersion() >= newVersion) {
			return;
		}
		for (int i = 0; i < jsonArray.length(); ++i) {
			ExhibitionTypeOwnsAttributeTypeTable exhibitionTypeOwnsAttributeType = JsonRecordImporter
					.parseExhibitionTypeOwnsAttributeType(jsonArray.getJSONObject(i),dbHelper);
			// For an empty array the loop does nothing, but the version is still stored. For
			// example, stored 3 and newVersion 4 with no items leaves the table alone and saves 4.
			exhibitionTypeOwnsAttributeTypeDao.createOrUpdate(exhibitionTypeOwnsAttributeType);
		}
		saveVersion(newVersion);
	}
}

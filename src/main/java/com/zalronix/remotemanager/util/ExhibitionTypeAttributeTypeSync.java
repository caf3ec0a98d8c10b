/*
 * Imports ExhibitionTypeAttributeTypeTable rows from a server JSON array, parsing each element
 * with JsonRecordImporter and dbHelper and upserting it. It then records newVersion as this
 * table's stored version.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTypeAttributeTypeTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;

public final class ExhibitionTypeAttributeTypeSync extends VersionedSyncTask {
	Dao<ExhibitionTypeAttributeTypeTable, Long> exhibitionTypeAttributeTypeDao;
	public ExhibitionTypeAttributeTypeSync(){
		entityClass = ExhibitionTypeAttributeTypeTable.class;
		try {
			exhibitionTypeAttributeTypeDao = dbHelper
					.getCachedDao(ExhibitionTypeAttributeTypeTable.class);
		} catch(Exception e) {
		}
	}
	@Override
	public String getPollPath() {
		return "exhibitiontypeattributetype/poll";
	}
	@Override
	public void syncItems(JSONArray jsonArray, long newVersion) throws SQLException, JSONException{
		// A null array or a stored version equal to or above newVersion leaves both the table and
		// the version untouched.
		if (jsonArray == null || loadLocalVersion() >= newVersion) {
			return;
		}
		for (int i = 0; i < jsonArray.length(); ++i) {
			ExhibitionTypeAttributeTypeTable exhibitionTypeAttributeType = JsonRecordImporter
					.parseExhibitionTypeAttributeType(jsonArray.getJSONObject(i),dbHelper);
			exhibitionTypeAttributeTypeDao.createOrUpdate(exhibitionTypeAttributeType);
		}
		saveVersion(newVersion);
	}
}

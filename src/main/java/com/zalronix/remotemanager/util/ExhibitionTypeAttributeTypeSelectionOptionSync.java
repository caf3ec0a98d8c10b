/*
 * Imports ExhibitionTypeAttributeTypeSelectionOptionTable rows from a server JSON array into the
 * local database. The batch runs only when loadLocalVersion reports a value below newVersion, and
 * that call also loads the version row that saveVersion later updates. Each element is parsed by
 * JsonRecordImporter with dbHelper and upserted.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTypeAttributeTypeSelectionOptionTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;

public final class ExhibitionTypeAttributeTypeSelectionOptionSync extends VersionedSyncTask {
	Dao<ExhibitionTypeAttributeTypeSelectionOptionTable, Long> exhibitionTypeAttributeTypeSelectionOptionDao;
	public ExhibitionTypeAttributeTypeSelectionOptionSync(){
		entityClass = ExhibitionTypeAttributeTypeSelectionOptionTable.class;
		try {
			exhibitionTypeAttributeTypeSelectionOptionDao = dbHelper
					.getCachedDao(ExhibitionTypeAttributeTypeSelectionOptionTable.class);
		} catch(Exception e) {
		}
	}
	@Override
	public String getPollPath() {
		return "exhibitiontypeattributetypeselectionoption/poll";
	}
	@Override
	public void syncItems(JSONArray jsonArray, long newVersion) throws SQLException, JSONException{
		if (jsonArray == null || loadLocalVersion() >= newVersion) {
			return;
		}
		for (int i = 0; i < jsonArray.length(); ++i) {
			ExhibitionTypeAttributeTypeSelectionOptionTable exhibitionTypeAttributeTypeSelectionOption = JsonRecordImporter
					.parseExhibitionTypeAttributeTypeSelectionOption(jsonArray.getJSONObject(i),dbHelper);
			exhibitionTypeAttributeTypeSelectionOptionDao.createOrUpdate(exhibitionTypeAttributeTypeSelectionOption);
		}
		// This runs only after every element has been upserted. An exception from parsing or the
		// DAO skips it, leaving earlier rows written but the version unchanged.
		saveVersion(newVersion);
	}
}

/*
 * Imports exhibition templates from a server JSON array and upserts each one. newVersion is saved
 * only when the array is present and newer than the stored version.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTemplateTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;

public final class ExhibitionTemplateSync extends VersionedSyncTask {
	Dao<ExhibitionTemplateTable, Long> exhibitionTemplateDao;
	public ExhibitionTemplateSync(){
		entityClass = ExhibitionTemplateTable.class;
		try {
			exhibitionTemplateDao = dbHelper
					.getCachedDao(ExhibitionTemplateTable.class);
		} catch(Exception e) {
		}
	}
	@Override
	public String getPollPath() {
		return "exhibitiontemplate/poll";
	}
	@Override
	public void syncItems(JSONArray jsonArray, long newVersion) throws SQLException, JSONException{
		if (jsonArray == null || loadLocalVersion() >= newVersion) {
			return;
		}
		for (int i = 0; i < jsonArray.length(); ++i) {
			// Unlike most parsers here, this one is called without dbHelper and takes only the
			// JSON object.
			ExhibitionTemplateTable exhibitionTemplate = JsonRecordImporter
					.parseExhibitionTemplate(jsonArray.getJSONObject(i));
			exhibitionTemplateDao.createOrUpdate(exhibitionTemplate);
		}
		saveVersion(newVersion);
	}
}

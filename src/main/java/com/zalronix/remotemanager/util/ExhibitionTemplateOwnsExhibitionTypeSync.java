/*
 * Imports ExhibitionTemplateOwnsExhibitionTypeTable rows from a server JSON array into the local
 * database, gated by the per-table version counter in VersionedSyncTask. Each element is parsed by
 * JsonRecordImporter with dbHelper and upserted in array order.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTemplateOwnsExhibitionTypeTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;

public final class ExhibitionTemplateOwnsExhibitionTypeSync extends VersionedSyncTask {
	Dao<ExhibitionTemplateOwnsExhibitionTypeTable, Long> exhibitionTemplateOwnsExhibitionTypeDao;
	public ExhibitionTemplateOwnsExhibitionTypeSync(){
		entityClass = ExhibitionTemplateOwnsExhibitionTypeTable.class;
		try {
			exhibitionTemplateOwnsExhibitionTypeDao = dbHelper
					.getCachedDao(ExhibitionTemplateOwnsExhibitionTypeTable.class);
		} catch(Exception e) {
		}
	}
	@Override
	public String getPollPath() {
		return "exhibitiontemplateownsexhibitiontype/poll";
	}
	@Override
	public void syncItems(JSONArray jsonArray, long newVersion) throws SQLException, JSONException{
		if (jsonArray == null || loadLocalVersion() >= newVersion) {
			return;
		}
		for (int i = 0; i < jsonArray.length(); ++i) {
			ExhibitionTemplateOwnsExhibitionTypeTable exhibitionTemplateOwnsExhibitionType = JsonRecordImporter
					.parseExhibitionTemplateOwnsExhibitionType(jsonArray.getJSONObject(i),dbHelper);
			// createOrUpdate inserts a new row or overwrites the one with the same id, so
			// replaying a batch does not duplicate rows. The version is advanced only after the
			// loop completes.
			exhibitionTemplateOwnsExhibitionTypeDao.createOrUpdate(exhibitionTemplateOwnsExhibitionType);
		}
		saveVersion(newVersion);
	}
}

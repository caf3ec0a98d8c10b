/*
 * Upserts VisitationTemplateOwnsAttributeTypeTable rows parsed from a JSON batch, then saves
 * latestModDate as the local version. The constructor sets the inherited entityClass and looks up
 * a cached Dao, and dao stays null if that throws.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.VisitationTemplateOwnsAttributeTypeTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VisitationTemplateOwnsAttributeTypeSync extends
		VersionedSyncTask {
	Dao<VisitationTemplateOwnsAttributeTypeTable, Long> dao = null;

	public VisitationTemplateOwnsAttributeTypeSync() {
		super();
		entityClass = VisitationTemplateOwnsAttributeTypeTable.class;
		try {
			dao = dbHelper.getCachedDao(VisitationTemplateOwnsAttributeTypeTable.class);
		} catch (Exception e) {
		}
	}


	@Override
	public String getPollPath() {
		return "visitationtemplateownsattributetype/poll";
	}

	@Override
	public void syncItems(JSONArray items, long latestModDate)
			throws SQLException, JSONException {
		// Only a non-null batch newer than the stored version is applied. Version saving comes
		// last, so an exception mid-batch keeps the old version.
		if (items != null && loadLocalVersion() < latestModDate) {
			for (int i = 0; i < items.length(); ++i) {
				JSONObject item = items.getJSONObject(i);

				VisitationTemplateOwnsAttributeTypeTable vto = JsonRecordImporter
						.parseVisitationTemplateOwnsAttributeType(item, dbHelper);
				dao.createOrUpdate(vto);
			}
			saveVersion(latestModDate);
		}
	}

}

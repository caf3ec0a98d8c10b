/*
 * Upserts VisitationTemplateTable rows parsed from a JSON batch, then saves latestModDate as the
 * local version. The constructor sets the inherited entityClass and fetches a cached Dao.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.VisitationTemplateTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VisitationTemplateSync extends VersionedSyncTask {
	Dao<VisitationTemplateTable, Long> dao = null;

	public VisitationTemplateSync() {
		super();
		entityClass = VisitationTemplateTable.class;
		try {
			dao = dbHelper.getCachedDao(VisitationTemplateTable.class);
		} catch (Exception e) {
		}
	}

	@Override
	public String getPollPath() {
		return "visitationtemplate/poll";
	}

	@Override
	public void syncItems(JSONArray items, long latestModDate)
			throws SQLException, JSONException {
		// Example: a stored version of 40 and latestModDate 90 store every item, then save 90. A
		// null batch or a latestModDate of 40 changes nothing.
		if (items != null && loadLocalVersion() < latestModDate) {
			for (int i = 0; i < items.length(); ++i) {
				JSONObject item = items.getJSONObject(i);
				VisitationTemplateTable vt = JsonRecordImporter.parseVisitationTemplate(item, dbHelper);
				dao.createOrUpdate(vt);
			}
			saveVersion(latestModDate);
		}
	}

}

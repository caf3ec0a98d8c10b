/*
 * Upserts UserVisitationTemplateTable rows parsed from a JSON batch, then records latestModDate
 * through the inherited saveVersion. The constructor sets entityClass and fetches a cached Dao,
 * leaving dao null if the lookup throws.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.UserVisitationTemplateTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserVisitationTemplateSync extends VersionedSyncTask {
	Dao<UserVisitationTemplateTable, Long> dao = null;
	public UserVisitationTemplateSync() {
		super();
		entityClass = UserVisitationTemplateTable.class;
		try {
			dao = dbHelper.getCachedDao(UserVisitationTemplateTable.class);
		} catch (Exception e) {
		}
	}
	
	@Override
	public String getPollPath() {
		return "uservisitationtemplate/poll";
	}

	@Override
	public void syncItems(JSONArray items, long latestModDate) throws SQLException, JSONException {
		// Returning here on a null batch, or on a batch no newer than the stored version, leaves
		// both the table and the version untouched.
		if (items == null || loadLocalVersion() >= latestModDate) {
			return;
		}
		for (int i = 0; i < items.length(); ++i) {
			JSONObject item = items.getJSONObject(i);

			UserVisitationTemplateTable uv = JsonRecordImporter.parseUserVisitationTemplate(item, dbHelper);
			dao.createOrUpdate(uv);
		}
		saveVersion(latestModDate);
	}
	
}

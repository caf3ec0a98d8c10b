/*
 * Passes each item of a JSON batch of visitations to TableJsonMapper.parseVisitation with dbHelper
 * and discards its result, so this class writes nothing through dao itself. It then saves
 * latestModDate as the local version.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.VisitationTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VisitationSync extends VersionedSyncTask {
	Dao<VisitationTable, Long> dao = null;

	public VisitationSync() {
		super();
		entityClass = VisitationTable.class;
		try {
			dao = dbHelper.getCachedDao(VisitationTable.class);
		} catch (Exception e) {
		}
	}
	
	@Override
	public String getPollPath() {
		return "visitation/poll";
	}

	@Override
	public void syncItems(JSONArray items, long latestModDate) throws SQLException, JSONException {
		// Example: a stored version of 800 and a batch with latestModDate 700 return here, as does
		// a null batch.
		if (items == null || loadLocalVersion() >= latestModDate) {
			return;
		}
		for (int i = 0; i < items.length(); ++i) {
			JSONObject item = items.getJSONObject(i);
			TableJsonMapper.parseVisitation(item, dbHelper);
		}
		// Saved last, so an exception from parseVisitation keeps the old version.
		saveVersion(latestModDate);
	}
}

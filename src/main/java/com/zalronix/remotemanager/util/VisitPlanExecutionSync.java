/*
 * Upserts VisitPlanExecutionTable rows built by TableJsonMapper from a JSON batch, then saves
 * latestModDate as the local version. The constructor sets the inherited entityClass and fetches a
 * cached Dao.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.VisitPlanExecutionTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VisitPlanExecutionSync extends VersionedSyncTask {
	Dao<VisitPlanExecutionTable, Long> dao = null;
	
	public VisitPlanExecutionSync() {
		super();
		entityClass = VisitPlanExecutionTable.class;
		try {
			dao = dbHelper.getCachedDao(VisitPlanExecutionTable.class);		
		} catch (Exception e) {
		}
	}
	@Override
	public String getPollPath() {
		return "visitplanexecution/poll";
	}

	@Override
	public void syncItems(JSONArray items, long latestModDate) throws SQLException, JSONException {
		// Example: with a stored version of 500, a batch with latestModDate 500 returns here,
		// while one with 600 is applied and saves 600.
		if (items == null || loadLocalVersion() >= latestModDate) {
			return;
		}
		for (int i = 0; i < items.length(); ++i) {
			JSONObject item = items.getJSONObject(i);
			VisitPlanExecutionTable vp = TableJsonMapper.parseVisitPlanExecution(item, dbHelper);
			dao.createOrUpdate(vp);
		}
		saveVersion(latestModDate);
	}

}

/*
 * Hands each item of a JSON batch of visit plans to TableJsonMapper.parseVisitPlan with dbHelper,
 * then saves latestModDate as the local version. The parser's result is discarded and this class
 * calls no createOrUpdate. A null batch, or one not newer than the stored version, is ignored.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.VisitPlanTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VisitPlanSync extends VersionedSyncTask {
	Dao<VisitPlanTable, Long> dao = null;

	public VisitPlanSync() {
		super();
		entityClass = VisitPlanTable.class;
		try {
			dao = dbHelper.getCachedDao(VisitPlanTable.class);
		} catch (Exception e) {
		}
	}

	@Override
	public String getPollPath() {
		return "visitplan/poll";
	}

	@Override
	public void syncItems(JSONArray items, long latestModDate)
			throws SQLException, JSONException {
		if (items != null && loadLocalVersion() < latestModDate) {
			for (int i = 0; i < items.length(); ++i) {
				JSONObject item = items.getJSONObject(i);
				// The return value is not kept, so anything stored for this item is stored inside
				// parseVisitPlan.
				TableJsonMapper.parseVisitPlan(item, dbHelper);
			}
			saveVersion(latestModDate);
		}
	}

}

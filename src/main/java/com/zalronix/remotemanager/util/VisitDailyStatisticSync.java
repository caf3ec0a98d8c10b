/*
 * Upserts VisitDailyStatisticTable rows parsed from a JSON batch and then saves latestModDate as
 * the local version. A null batch or one not newer than the stored version changes nothing.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.VisitDailyStatisticTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VisitDailyStatisticSync extends
		VersionedSyncTask {
	Dao<VisitDailyStatisticTable, Long> dao = null;

	public VisitDailyStatisticSync() {
		super();
		entityClass = VisitDailyStatisticTable.class;
		try {
			// If this lookup throws, dao stays null and the first item in syncItems fails with a
			// NullPointerException.
			dao = dbHelper.getCachedDao(VisitDailyStatisticTable.class);
		} catch (Exception e) {
		}
	}

	@Override
	public String getPollPath() {
		return "visitdailystatistic/poll";
	}

	@Override
	public void syncItems(JSONArray items, long latestModDate)
			throws SQLException, JSONException {
		if (items != null && loadLocalVersion() < latestModDate) {
			for (int i = 0; i < items.length(); ++i) {
				JSONObject item = items.getJSONObject(i);

				VisitDailyStatisticTable stat = JsonRecordImporter
						.parseVisitDailyStatistic(item);
				dao.createOrUpdate(stat);
			}
			saveVersion(latestModDate);
		}
	}

}

/*
 * Imports DealerOrganizationMapTable rows from a server JSON array when newVersion is greater than
 * the version stored under this table's simple name. Each element is parsed by JsonRecordImporter
 * with dbHelper and passed to createOrUpdate, so a row whose id is already present is updated
 * rather than added again.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.DealerOrganizationMapTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;

public final class DealerOrganizationMapSync extends VersionedSyncTask {
	Dao<DealerOrganizationMapTable, Long> dealerOrganizationMapDao;
	public DealerOrganizationMapSync(){
		entityClass = DealerOrganizationMapTable.class;
		try {
			dealerOrganizationMapDao = dbHelper
					.getCachedDao(DealerOrganizationMapTable.class);
		} catch(Exception e) {
		}
	}
	@Override
	public String getPollPath() {
		return "dealerorganizationmap/poll";
	}
	@Override
	public void syncItems(JSONArray jsonArray, long newVersion) throws SQLException, JSONException{
		if (jsonArray == null || loadLocalVersion() >= newVersion) {
			return;
		}
		for (int i = 0; i < jsonArray.length(); ++i) {
			DealerOrganizationMapTable dealerOrganizationMap = JsonRecordImporter
					.parseDealerOrganizationMap(jsonArray.getJSONObject(i),dbHelper);
			dealerOrganizationMapDao.createOrUpdate(dealerOrganizationMap);
		}
		// This is reached only if every element was written. A thrown exception leaves the stored
		// version unchanged, so the check above still sees the old value.
		saveVersion(newVersion);
	}
}

/*
 * Imports CustomizedConfigurationItemTable rows from a server JSON array, gated by the per-table
 * version counter, with JsonRecordImporter parsing each element.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.CustomizedConfigurationItemTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;

public final class CustomizedConfigurationItemSync extends VersionedSyncTask {
	Dao<CustomizedConfigurationItemTable, Long> customizedConfigurationItemDao;
	public CustomizedConfigurationItemSync(){
		entityClass = CustomizedConfigurationItemTable.class;
		try {
			customizedConfigurationItemDao = dbHelper
					.getCachedDao(CustomizedConfigurationItemTable.class);
		} catch(Exception e) {
		}
	}
	@Override
	public String getPollPath() {
		return "customizedconfigurationitem/poll";
	}
	@Override
	public void syncItems(JSONArray jsonArray, long newVersion) throws SQLException, JSONException{
		if (jsonArray == null || loadLocalVersion() >= newVersion) {
			return;
		}
		for (int i = 0; i < jsonArray.length(); ++i) {
			CustomizedConfigurationItemTable customizedConfigurationItem = JsonRecordImporter
					.parseCustomizedConfigurationItem(jsonArray.getJSONObject(i),dbHelper);
            // Elements the parser turns into null are skipped without error, and the version is
            // still saved after the loop. For example, 3 elements whose second parses to null give
            // 2 upserts, then saveVersion(newVersion).
            if(customizedConfigurationItem!=null)
			customizedConfigurationItemDao.createOrUpdate(customizedConfigurationItem);
		}
		saveVersion(newVersion);
	}
}

/*
 * Hands each dynamic form object from a server JSON array, with dbHelper, to
 * TableJsonMapper.parseDynamicForm, then stores newVersion. It does nothing when the array is null
 * or the batch is not newer.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;

public final class DynamicFormSync extends VersionedSyncTask {
	Dao<DynamicFormTable, Long> dynamicFormDao;
	public DynamicFormSync(){
		entityClass = DynamicFormTable.class;
		try {
			dynamicFormDao = dbHelper
					.getCachedDao(DynamicFormTable.class);
		} catch(Exception e) {
		}
	}
	@Override
	public String getPollPath() {
		return "dynamicform/poll";
	}
	@Override
	public void syncItems(JSONArray jsonArray, long newVersion) throws SQLException, JSONException{
		if (jsonArray == null || loadLocalVersion() >= newVersion) {
			return;
		}
		for (int i = 0; i < jsonArray.length(); ++i) {
			// No result is kept, and this loop writes no row itself.
			TableJsonMapper.parseDynamicForm(jsonArray.getJSONObject(i),dbHelper);
		}
		saveVersion(newVersion);
	}
}

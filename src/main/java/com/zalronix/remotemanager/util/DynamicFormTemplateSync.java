/*
 * Hands each dynamic form template object from a server JSON array, with dbHelper, to
 * TableJsonMapper.parseDynamicFormTemplate, then stores newVersion. The batch is skipped when the
 * array is null or the stored version is already at or past it.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;

public final class DynamicFormTemplateSync extends VersionedSyncTask {
	Dao<DynamicFormTemplateTable, Long> dynamicFormTemplateDao;
	public DynamicFormTemplateSync(){
		entityClass = DynamicFormTemplateTable.class;
		try {
			dynamicFormTemplateDao = dbHelper
					.getCachedDao(DynamicFormTemplateTable.class);
		} catch(Exception e) {
		}
	}
	@Override
	public String getPollPath() {
		return "dynamicformtemplate/poll";
	}
	@Override
	public void syncItems(JSONArray jsonArray, long newVersion) throws SQLException, JSONException{
		if (jsonArray == null || loadLocalVersion() >= newVersion) {
			return;
		}
		for (int i = 0; i < jsonArray.length(); ++i) {
			// The parsed value is not kept, and no row is written by this loop itself.
			TableJsonMapper.parseDynamicFormTemplate(jsonArray.getJSONObject(i),dbHelper);
		}
		saveVersion(newVersion);
	}
}

/*
 * Upserts UserDynamicFormTemplateTable rows parsed from a JSON batch, on top of the versioning
 * VersionedSyncTask supplies. The constructor sets the inherited entityClass and fetches a cached
 * Dao, leaving dao null if that lookup throws. syncItems ignores a null batch or one not newer
 * than the local version. It saves latestModDate only after every item is stored.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.UserDynamicFormTemplateTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserDynamicFormTemplateSync extends VersionedSyncTask {
	Dao<UserDynamicFormTemplateTable, Long> dao = null;

	public UserDynamicFormTemplateSync() {
		super();
		entityClass = UserDynamicFormTemplateTable.class;
		try {
			dao = dbHelper.getCachedDao(UserDynamicFormTemplateTable.class);
		} catch (Exception e) {
		}
	}
	
	@Override
	public String getPollPath() {
		return "userdynamicformtemplate/poll";
	}

	@Override
	public void syncItems(final JSONArray items, final long latestModDate)
			throws SQLException, JSONException {
		if (items != null && loadLocalVersion() < latestModDate) {
			for (int i = 0; i < items.length(); ++i) {
				JSONObject item = items.getJSONObject(i);
				UserDynamicFormTemplateTable udf = JsonRecordImporter.parseUserDynamicFormTemplate(item, dbHelper);
				dao.createOrUpdate(udf);
			}
			saveVersion(latestModDate);
		}
	}
}

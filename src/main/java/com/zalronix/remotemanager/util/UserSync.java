/*
 * Upserts UserTable rows parsed from a JSON batch, using the versioning VersionedSyncTask
 * supplies. The constructor sets the inherited entityClass and fetches a cached Dao, and dao stays
 * null if that throws. syncItems skips a null batch or one not newer than the local version, and
 * saves latestModDate only after every row is stored.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.UserTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserSync extends VersionedSyncTask {
	Dao<UserTable, Long> dao = null;

	public UserSync() {
		super();
		entityClass = UserTable.class;
		try {
			dao = dbHelper.getCachedDao(UserTable.class);
		} catch (Exception e) {
		}
	}

	@Override
	public String getPollPath() {
		return "user/poll";
	}

	@Override
	public void syncItems(final JSONArray items, final long latestModDate)
			throws SQLException, JSONException {
		if (items != null && loadLocalVersion() < latestModDate) {
			// Fetched once before the loop, so each row is compared with the same in-memory user.
			final UserTable currentUser = AccountManager.getInstance()
					.getCurrentUser();

			for (int i = 0; i < items.length(); ++i) {
				JSONObject item = items.getJSONObject(i);

				UserTable user = JsonRecordImporter.parseUser(item, dbHelper);
				dao.createOrUpdate(user);

				// keep the in-memory current user in step with the stored row
				if (currentUser != null && currentUser.getId() == user.getId()) {
					dao.refresh(currentUser);
				}
			}
			saveVersion(latestModDate);
		}
	}
}

package com.zalronix.remotemanager;

import com.j256.ormlite.stmt.QueryBuilder;
import com.zalronix.remotemanager.common.UserPreferenceTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.UserPreferenceTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads this user's saved track query (TrackQueryClickListener stores the user as "usr" and the day
 * as "trgtDate") on a worker thread, then posts TrackQueryReadyRunnable, also after a failure, so
 * the loading dialog is closed.
 */
class TrackQueryUserLoader implements Runnable {
	final UserTrackQueryActivity activity;

	TrackQueryUserLoader(UserTrackQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			if (this.activity.users == null) {
				UserTable currentUser = this.activity.getCurrentUser();
				List<UserPreferenceTable> preferences = this.activity.getUserPreferences(currentUser,
						UserPreferenceTypeEnum.USER_TRACK_STATISTIC_QUERY);
				if (preferences != null && !preferences.isEmpty() && preferences.get(0).getPreference() != null) {
					JSONObject preference = new JSONObject(preferences.get(0).getPreference());
					// A day picked on this screen before the load wins over the saved one.
					if (this.activity.date <= 0) {
						this.activity.date = preference.optLong("trgtDate", 0);
					}
					JSONArray userArray = preference.optJSONArray("usr");
					if (userArray != null && userArray.length() > 0) {
						List<Long> userIds = new ArrayList<Long>();
						for (int i = 0; i < userArray.length(); i++) {
							userIds.add(userArray.getLong(i));
						}
						QueryBuilder<UserTable, Long> queryBuilder = this.activity.getDatabaseHelper().getTableDao(UserTable.class)
								.queryBuilder();
						queryBuilder.where().eq("disabled", false).and().in("id", userIds);
						List<UserTable> savedUsers = queryBuilder.query();
						// Saved users that are gone or disabled leave no preselection.
						if (savedUsers != null && !savedUsers.isEmpty()) {
							this.activity.users = savedUsers;
						}
					}
				}
			}
		} catch (Exception e) {
			LoggerManager.getInstance().getErrorLogger().logException(e);
			LoggerManager.getInstance().getErrorLogger().log(this.activity.logTag + " load track query preference fail, err=" + e.toString());
		}
		this.activity.runOnUiThread(new TrackQueryReadyRunnable(this));
	}
}

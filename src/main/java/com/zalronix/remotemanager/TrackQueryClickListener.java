/*
 * Handles the track query button. After a one-time offline prompt it requires a selected user and
 * a chosen date, then records the query as the current user's USER_TRACK_STATISTIC_QUERY
 * preference and opens UserTrackMapActivity for the first selected user on that date. Saving the
 * preference is best effort: parse or database errors are printed and the map still opens.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalronix.remotemanager.common.DistributedIDGenerator;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.UserPreferenceTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.UserPreferenceTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.view.DialogBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class TrackQueryClickListener implements View.OnClickListener {
	final UserTrackQueryActivity activity;

	TrackQueryClickListener(UserTrackQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (!this.activity.networkPromptShown && !BaseActivity.isNetworkAvailable()) {
			// Set first so the prompt shows once; a later click goes on even while offline.
			this.activity.networkPromptShown = true;

			DialogBuilder builder = new DialogBuilder(this.activity.getContext()).setTitle("网络未开启").setMessage("请先开启数据网络或Wifi。")
					.setPositiveButton("确定", new QueryNetworkDialogSettingsListener(this))
					.setNegativeButton("取消", new QueryNetworkDialogCancelListener(this));

			builder.show();
		}
		else {
			JSONArray queryUserIds = new JSONArray();
			ArrayList<Long> selectedUserIds = this.activity.trackUserSelector.getSelectedUsersId();
			if (selectedUserIds == null || selectedUserIds.isEmpty()) {
				DialogBuilder builder = new DialogBuilder(this.activity.getContext()).setMessage("请选择人员。").setPositiveButton("确定",
						new QuerySelectUserDialogListener(this));
				builder.show();
			}
			else if (this.activity.date <= 0) {
				// A date of zero or less counts as not chosen.
				DialogBuilder builder = new DialogBuilder(this.activity.getContext()).setMessage("请先选择时间。").setPositiveButton("确定",
						new QueryTimeDialogListener(this));
				builder.show();
			}
			else {
				// Only the first selected user is stored and queried, even when several are
				// selected.
				queryUserIds.put(selectedUserIds.get(0));

				// 保存查询记录到数据库，如果有数据先从数据库取出
				UserTable user = activity.getCurrentUser();
				List<UserPreferenceTable> preferences = activity.getUserPreferences(user, UserPreferenceTypeEnum.USER_TRACK_STATISTIC_QUERY);
				UserPreferenceTable preference;
				JSONObject jsonPreference;
				if (preferences != null && !preferences.isEmpty()) {
					// Only the first stored preference is reused; any others are left untouched.
					preference = preferences.get(0);
					preference.setOperationType(OperationTypeEnum.NONE);

					try {
						if (preference.getPreference() == null) {
							jsonPreference = new JSONObject();
						}
						else {
							jsonPreference = new JSONObject(preference.getPreference());
						}
					}
					catch (Exception e) {
						// A stored string that fails to parse leaves jsonPreference null, which
						// skips saving below but not opening the map.
						e.printStackTrace();
						jsonPreference = null;
					}
				}
				else {
					preference = new UserPreferenceTable();
					preference.setId(DistributedIDGenerator.getId(user.getId()));
					preference.setOperationType(OperationTypeEnum.NONE);
					preference.setUser(user);
					preference.setType(UserPreferenceTypeEnum.USER_TRACK_STATISTIC_QUERY);
					jsonPreference = new JSONObject();
				}

				if (jsonPreference != null) {
					try {
						// put overwrites these two keys and keeps any others in a reused
						// preference; for user 42 the value holds "usr":[42] and "trgtDate" as the
						// date in milliseconds.
						jsonPreference.put("usr", queryUserIds);
						jsonPreference.put("trgtDate", this.activity.date);

						// 保存查询记录
						preference.setPreference(jsonPreference.toString());
						// createOrUpdate inserts the new row or updates the reused one by its id.
						activity.getDatabaseHelper().getDao(UserPreferenceTable.class).createOrUpdate(preference);
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}

				Intent intent = new Intent(this.activity.getContext(), UserTrackMapActivity.class);

				Bundle bundle = new Bundle();
				// true with a single userId and date, unlike the map button, which passes false
				// and an id array.
				bundle.putBoolean("queryTrack", true);
				bundle.putLong("userId", selectedUserIds.get(0));
				bundle.putLong("date", this.activity.date);

				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		}
	}
}

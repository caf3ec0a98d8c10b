/*
 * Search button handler of the query screen. It validates the date range, works out which users to
 * query, and saves the user selection and duration for this template into the user's
 * DYNAMIC_FORM_QUERY preference. It then opens DynamicFormListActivity with the template id, user
 * ids, time range and examine state. A failed check shows a dialog and starts nothing.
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
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class SearchClickListener3 implements View.OnClickListener {
	final DynamicFormQueryActivity activity;

	SearchClickListener3(DynamicFormQueryActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		long[] userIds;
		// A value of zero or less marks an unset bound, and both bounds must be picked before
		// searching.
		if ((this.activity.startTime <= 0L) || (this.activity.endTime <= 0L)) {
			new DialogBuilder(this.activity.getContext()).setMessage("请先选择起止时间。")
					.setPositiveButton("确定", new StartTimeRequiredListener(this)).show();
		} else if (this.activity.startTime >= this.activity.endTime) {
			new DialogBuilder(this.activity.getContext()).setMessage("结束时间必须大于开始时间。")
					.setPositiveButton("确定", new EndTimeOrderListener(this)).show();
		} else {
			JSONArray userArray = new JSONArray();
			List selectedIds;
			// The to-be-examined tab queries the users picked in the selector and records them for
			// the preference, while the other tab queries only the current user.
			if (this.activity.showToBeExamined) {
				List selectedUsers = this.activity.orgUserSelector.getSelectedUsersId();
				if ((selectedUsers != null) && (!selectedUsers.isEmpty())) {
					Iterator iterator = selectedUsers.iterator();
					while (iterator.hasNext()) {
						Long userId = (Long) iterator.next();
						userArray.put(userId);
					}
				} else {
					new DialogBuilder(this.activity.getContext()).setMessage("请选择人员。")
							.setPositiveButton("确定", new StaffRequiredListener(this)).show();
					// Returning here skips both saving the preference and opening the list.
					return;
				}
				selectedIds = selectedUsers;
			} else {
				// userArray stays empty on this tab, so the saved preference stores an empty user
				// list.
				selectedIds = new ArrayList();
				selectedIds.add(Long.valueOf(this.activity.getCurrentUser().getId()));
			}
			userIds = new long[selectedIds.size()];
			int i = 0;
			Iterator iterator = selectedIds.iterator();
			while (iterator.hasNext()) {
				Long userId = (Long) iterator.next();
				userIds[i] = userId.longValue();
				i++;
			}
			int examineState = this.activity.examineStateSpinner.getSelectedItemPosition();
			UserTable currentUser = this.activity.getCurrentUser();
			UserPreferenceTable preferenceTable = null;
			JSONObject preferences = null;
			// Only the first stored preference row is used; when none exists, a new row is built
			// with an id generated from the current user's id.
			List preferenceList = this.activity.getUserPreferences(currentUser, UserPreferenceTypeEnum.DYNAMIC_FORM_QUERY);
			if ((preferenceList == null) || (preferenceList.isEmpty())) {
				preferenceTable = new UserPreferenceTable();
				preferenceTable.setId(DistributedIDGenerator.getId(currentUser.getId()));
				preferenceTable.setOperationType(OperationTypeEnum.NONE);
				preferenceTable.setUser(currentUser);
				preferenceTable.setType(UserPreferenceTypeEnum.DYNAMIC_FORM_QUERY);
				preferences = new JSONObject();
			} else {
				preferenceTable = (UserPreferenceTable) preferenceList.get(0);
				preferenceTable.setOperationType(OperationTypeEnum.NONE);
				try {
					if (preferenceTable.getPreference() == null) {
						preferences = new JSONObject();
					} else {
						preferences = new JSONObject(preferenceTable.getPreference());
					}
				} catch (Exception ex) {
					// Unparsable stored JSON leaves preferences null, which skips saving but still
					// runs the search.
					preferences = null;
					ex.printStackTrace();
				}
			}
			if (preferences != null) {
				try {
					JSONObject templatePreference = new JSONObject();
					templatePreference.put("usr", userArray);
					templatePreference.put("drtnDy", this.activity.durationSpinner.getSelectedItemPosition());
					// Keyed by template id, so each template keeps its own users and duration and
					// other templates' entries survive, for example
					// {"12":{"usr":[5,8],"drtnDy":2}}.
					preferences.put(String.valueOf(this.activity.templateId), templatePreference);
					preferenceTable.setPreference(preferences.toString());
					this.activity.getDatabaseHelper().getTableDao(UserPreferenceTable.class)
							.createOrUpdate(preferenceTable);
				} catch (Exception ex) {
					// A failed save is only logged, and the search still proceeds.
					ex.printStackTrace();
				}
			}
			Intent intent = new Intent(this.activity.getContext(), DynamicFormListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putLong("templateId", this.activity.templateId);
			bundle.putLongArray("userIds", userIds);
			bundle.putLong("startTime", this.activity.startTime);
			bundle.putLong("endTime", this.activity.endTime);
			bundle.putInt("examineState", examineState);
			intent.putExtras(bundle);
			this.activity.startActivity(intent);
		}
	}
}

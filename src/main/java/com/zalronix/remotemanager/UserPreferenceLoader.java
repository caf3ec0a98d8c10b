/*
 * Background task that picks the users for the query screen and passes this template's saved
 * preference to PreferenceApplyRunnable on the UI thread. Users come from the saved preference
 * when its ids still match enabled users. Otherwise they come from every user whose dynamic forms
 * the current user may read.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.PermissionActionEnum;
import com.zalronix.remotemanager.common.PermissionResourceEnum;
import com.zalronix.remotemanager.common.UserPreferenceTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.UserPreferenceTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class UserPreferenceLoader implements Runnable {
	final DynamicFormQueryActivity activity;

	UserPreferenceLoader(DynamicFormQueryActivity activity) {
		this.activity = activity;
	}

	public void run() {
		JSONObject preference = null;
		try {
			// Users that are already loaded are kept, and in that case the preference stays null.
			if (this.activity.users == null) {
				UserTable currentUser = this.activity.getCurrentUser();
				List preferences = this.activity.getUserPreferences(currentUser,
						UserPreferenceTypeEnum.DYNAMIC_FORM_QUERY);
				if ((preferences != null) && (!preferences.isEmpty())) {
					try {
						preference = new JSONObject(((UserPreferenceTable) preferences.get(0)).getPreference())
								.optJSONObject(String.valueOf(this.activity.templateId));
						JSONArray userArray = preference.optJSONArray("usr");
						if ((userArray != null) && (userArray.length() > 0)) {
							ArrayList userIds = new ArrayList();
							// The loop collects every id and, on the pass after the last one,
							// queries enabled users with those ids; for example [3,7] finds users
							// 3 and 7 unless either is disabled.
							for (int i = 0;; i++) {
								if (i >= userArray.length()) {
									QueryBuilder queryBuilder = this.activity.getDatabaseHelper()
											.getTableDao(UserTable.class).queryBuilder();
									Where where = queryBuilder.where();
									where.eq("disabled", Boolean.valueOf(false));
									where.and();
									where.in("id", userIds);
									List savedUsers = queryBuilder.query();
									// When no saved id matches an enabled user, users stays null
									// and the permission fallback below applies.
									if ((savedUsers == null) || (savedUsers.isEmpty()))
										break;
									this.activity.users = savedUsers;
									break;
								}
								userIds.add(Long.valueOf(userArray.getLong(i)));
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				// without saved users, fall back to the users whose dynamic forms may be read
				if (this.activity.users == null) {
					this.activity.users = this.activity.getUsersWithPermission(currentUser,
							PermissionResourceEnum.DYNAMIC_FORM, PermissionActionEnum.READ);
					// An empty list instead of null marks the lookup as done, so a later run skips
					// it.
					if (this.activity.users == null)
						this.activity.users = new ArrayList();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Posted after any caught failure as well, so the dialog still gets closed and the
		// selector set up.
		this.activity.runOnUiThread(new PreferenceApplyRunnable(this, preference));
	}
}

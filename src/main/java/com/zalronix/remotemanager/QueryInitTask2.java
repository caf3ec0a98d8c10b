/*
 * Prepares the query screen off the UI thread. It reads when visit statistics were last imported.
 * If no user list is set yet, it loads one: first the saved preference's enabled users, then users
 * with visitation read permission, then an empty list. It re-imports the statistics table when the
 * last import is at least an hour old. It then posts InitUiRunnable with the parsed preference.
 * Each check finding loadThread null, which QueryCancelListener4 sets on cancel, ends the run
 * without posting.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.PermissionActionEnum;
import com.zalronix.remotemanager.common.PermissionResourceEnum;
import com.zalronix.remotemanager.common.UserPreferenceTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.UserPreferenceTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.common.offlinedb.VersionItemTable;
import com.zalronix.remotemanager.common.offlinedb.VisitDailyStatisticTable;
import com.zalronix.remotemanager.util.JsonRecordImporter;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class QueryInitTask2 implements Runnable {
    final SuoDingVisitsStatisticQueryActivity activity;

    QueryInitTask2(SuoDingVisitsStatisticQueryActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // This stays null unless a saved preference parses. InitUiRunnable then keeps the current
        // duration.
        JSONObject preferenceValue = null;
        try {
            QueryBuilder queryBuilder;
            Where where;
            long lastLoadTimestamp = 0L;
            // The version row is keyed by the statistics table's simple class name, and its
            // version is compared below as a millisecond timestamp.
            List<VersionItemTable> version_lst = this.activity
                    .getDatabaseHelper().getTableDao(VersionItemTable.class)
                    .queryForEq("name",
                            VisitDailyStatisticTable.class.getSimpleName());
            if ((version_lst != null) && (!version_lst.isEmpty())) {
                lastLoadTimestamp = version_lst.get(0)
                        .getVersion();
            }
            // Users are loaded only once, so a list set by an earlier run is kept.
            if (this.activity.users == null) {
                UserTable currentUser = this.activity.getCurrentUser();
                List<UserPreferenceTable> preferences = this.activity
                        .getUserPreferences(
                                currentUser,
                                UserPreferenceTypeEnum.SUODING_VISIT_STATISTIC_QUERY);
                // Only the first preference row is used. Parse or query errors are caught here so
                // that the permission fallback below still runs.
                if (preferences != null && !preferences.isEmpty()) {
                    try {
                        preferenceValue = new JSONObject(preferences
                                .get(0).getPreference());
                        JSONArray usersId = preferenceValue.optJSONArray("usr");
                        if ((usersId != null) && (usersId.length() > 0)) {
                            ArrayList<Long> userids = new ArrayList<Long>();
                            for (int i = 0; i < usersId.length(); i++) {
                                userids.add(usersId.getLong(i));
                            }
                            // Keeps only enabled users whose ids are in the saved list. If none
                            // match, users stays null and the permission lookup takes over.
                            queryBuilder = this.activity.getDatabaseHelper()
                                    .getTableDao(UserTable.class).queryBuilder();
                            where = queryBuilder.where();
                            where.eq("disabled", Boolean.valueOf(false));
                            where.and();
                            where.in("id", userids);
                            List users = queryBuilder.query();
                            if ((users != null) && (!users.isEmpty())) {
                                this.activity.users = users;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (this.activity.users == null) {
                    this.activity.users = this.activity
                            .getUsersWithPermission(
                                    currentUser,
                                    PermissionResourceEnum.VISITATION,
                                    PermissionActionEnum.READ);
                    // An empty list keeps users non-null for the user selector setup in
                    // InitUiRunnable.
                    if (this.activity.users == null) {
                        this.activity.users = new ArrayList<UserTable>();
                    }
                }
            }
            // A cancel during user loading stops here, before the import.
            if (this.activity.loadThread == null)
                return;
            long currentTimestamp = Calendar.getInstance().getTimeInMillis();
            // Imports only when the last version is an hour old or more (3,600,000 ms). With no
            // version row the difference is the whole epoch time, so the table is imported.
            if (currentTimestamp - lastLoadTimestamp >= 3600000L) {
                JsonRecordImporter.pollTable(currentTimestamp,
                        VisitDailyStatisticTable.class);
            }
            // Checked again because the import above can take a long time, and the user may have
            // cancelled meanwhile.
            if (this.activity.loadThread == null) {
                return;
            }
        } catch (Exception e) {
            // After a failure, execution still falls through to post InitUiRunnable, so the
            // spinner and the selector are set up anyway.
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger()
                    .logMessage(this.activity.logTag + " init visit statistic fail, err=" + e.toString());
        }
        this.activity.runOnUiThread(new InitUiRunnable(this, preferenceValue));
    }
}

/*
 * Passes each polled task assignment to JsonRecordImporter with dbHelper when latestVersion is
 * above the stored version, then records that version. A null array or an older or equal version
 * changes nothing.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.TaskAssignmentTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TaskAssignmentSync extends VersionedSyncTask {
    Dao<TaskAssignmentTable, Long> dao;

    @Override
    public String getPollPath() {
        return "taskassignment/poll";
    }

    public TaskAssignmentSync() {
        this.entityClass = TaskAssignmentTable.class;
        try {
            // Failure here is swallowed, leaving dao null.
            this.dao = this.dbHelper.getTableDao(TaskAssignmentTable.class);
        } catch (Exception ex) {
        }
    }

    @Override
    public void syncItems(final JSONArray items, final long latestVersion)
            throws SQLException, JSONException {
        if (items != null) {
            // Strict check: stored 8, latest 9 processes the batch; latest 8 does nothing.
            if (this.loadLocalVersion() < latestVersion) {
                for (int i = 0; i < items.length(); ++i) {
                    JSONObject obj = items.getJSONObject(i);
                    // The importer call is the whole per-row step; nothing is upserted here
                    // directly.
                    JsonRecordImporter.parseTaskAssignment(obj, this.dbHelper);
                }
                // Saved after the loop, so a row that throws keeps the old version.
                this.saveVersion(latestVersion);
            }
        }
    }
}

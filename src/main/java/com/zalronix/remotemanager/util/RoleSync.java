/*
 * Mirrors polled role rows into RoleTable once latestVersion is above the stored version, and
 * records that version after the last row. Each row is built from its JSON alone and upserted by
 * id.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.RoleTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RoleSync extends VersionedSyncTask {
    Dao<RoleTable, Long> dao;

    @Override
    public String getPollPath() {
        return "role/poll";
    }

    public RoleSync() {
        this.entityClass = RoleTable.class;
        try {
            // A thrown exception is ignored here and leaves dao null.
            this.dao = this.dbHelper.getTableDao(RoleTable.class);
        } catch (Exception ex) {
        }
    }

    @Override
    public void syncItems(final JSONArray items, final long latestVersion)
            throws SQLException, JSONException {
        if (items != null) {
            // Example: stored 30, latest 31 imports; stored 31, latest 31 skips the batch.
            if (this.loadLocalVersion() < latestVersion) {
                for (int i = 0; i < items.length(); ++i) {
                    JSONObject obj = items.getJSONObject(i);
                    // No dbHelper is passed; the role is built only from the JSON.
                    RoleTable item = JsonRecordImporter.parseRole(obj);
                    // Upsert keyed on id.
                    this.dao.createOrUpdate(item);
                }
                // Runs after all rows, so an earlier failure keeps the old version.
                this.saveVersion(latestVersion);
            }
        }
    }
}

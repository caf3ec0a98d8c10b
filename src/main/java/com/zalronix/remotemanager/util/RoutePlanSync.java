/*
 * Upserts polled route plans into RoutePlanTable, building each row with TableJsonMapper and
 * dbHelper, when the server's version exceeds the stored one. After the last row it stores that
 * version. A null array or a stale version writes nothing.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.RoutePlanTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RoutePlanSync extends VersionedSyncTask {
    Dao<RoutePlanTable, Long> dao;

    @Override
    public String getPollPath() {
        return "routeplan/poll";
    }

    public RoutePlanSync() {
        this.entityClass = RoutePlanTable.class;
        try {
            // A failed lookup is swallowed and dao remains null.
            this.dao = this.dbHelper.getTableDao(RoutePlanTable.class);
        } catch (Exception ex) {
        }
    }

    @Override
    public void syncItems(final JSONArray items, final long latestVersion)
            throws SQLException, JSONException {
        if (items != null) {
            // Only a strictly newer latestVersion imports; an equal one leaves the table as it is.
            if (this.loadLocalVersion() < latestVersion) {
                for (int i = 0; i < items.length(); ++i) {
                    JSONObject obj = items.getJSONObject(i);
                    // dbHelper lets TableJsonMapper read local data while building each plan.
                    RoutePlanTable item = TableJsonMapper.parseRoutePlan(obj, this.dbHelper);
                    // Rows with an existing id are updated.
                    this.dao.createOrUpdate(item);
                }
                // Stored only after every row succeeds.
                this.saveVersion(latestVersion);
            }
        }
    }
}

/*
 * Registers the "positionOnInspection/poll" path with PositionOnInspectionTable, but syncItems
 * drops every batch and never calls saveVersion, so polling leaves the local table as it was.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.PositionOnInspectionTable;

import org.json.JSONArray;

public final class PositionOnInspectionSync extends VersionedSyncTask {
    Dao<PositionOnInspectionTable, Long> dao;

    @Override
    public String getPollPath() {
        return "positionOnInspection/poll";
    }

    public PositionOnInspectionSync() {
        this.entityClass = PositionOnInspectionTable.class;
        try {
            // If the lookup throws, the exception is discarded and dao stays null; nothing in this
            // class reads dao.
            this.dao = this.dbHelper.getTableDao(PositionOnInspectionTable.class);
        } catch (Exception ex) {
        }
    }

    @Override
    public void syncItems(final JSONArray items, final long latestVersion) {
        // positions are not imported
    }
}

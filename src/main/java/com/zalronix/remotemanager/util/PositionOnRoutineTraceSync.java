/*
 * Pairs the "positionOnTracing/poll" path with PositionOnRoutineTraceTable, yet syncItems ignores
 * each batch without calling saveVersion, so nothing polled is stored.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.PositionOnRoutineTraceTable;

import org.json.JSONArray;

public final class PositionOnRoutineTraceSync extends VersionedSyncTask {
    Dao<PositionOnRoutineTraceTable, Long> dao;

    @Override
    public String getPollPath() {
        return "positionOnTracing/poll";
    }

    public PositionOnRoutineTraceSync() {
        this.entityClass = PositionOnRoutineTraceTable.class;
        try {
            // A failed lookup is swallowed and dao is left null; no code in this class uses it.
            this.dao = this.dbHelper.getTableDao(PositionOnRoutineTraceTable.class);
        } catch (Exception ex) {
        }
    }

    @Override
    public void syncItems(final JSONArray items, final long latestVersion) {
        // positions are not imported
    }
}

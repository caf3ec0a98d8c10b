/*
 * Upserts polled rival-company rows into RivalCompanyTable when the server's latestVersion beats
 * the stored version, then stores that version. Rows are parsed from their JSON alone, without
 * dbHelper.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.RivalCompanyTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RivalCompanySync extends VersionedSyncTask {
    Dao<RivalCompanyTable, Long> dao;

    @Override
    public String getPollPath() {
        return "rivalcompany/poll";
    }

    public RivalCompanySync() {
        this.entityClass = RivalCompanyTable.class;
        try {
            // Lookup failure is swallowed and dao stays null.
            this.dao = this.dbHelper.getTableDao(RivalCompanyTable.class);
        } catch (Exception ex) {
        }
    }

    @Override
    public void syncItems(final JSONArray items, final long latestVersion)
            throws SQLException, JSONException {
        if (items != null) {
            // Strict comparison: stored 1, latest 2 imports; stored 2, latest 2 skips.
            if (this.loadLocalVersion() < latestVersion) {
                for (int i = 0; i < items.length(); ++i) {
                    JSONObject obj = items.getJSONObject(i);
                    // Only the JSON object is passed, so the parser builds each row without the
                    // local database.
                    RivalCompanyTable item = JsonRecordImporter.parseRivalCompany(obj);
                    // Existing ids are overwritten, new ones inserted.
                    this.dao.createOrUpdate(item);
                }
                // Saved only after the whole array is written.
                this.saveVersion(latestVersion);
            }
        }
    }
}

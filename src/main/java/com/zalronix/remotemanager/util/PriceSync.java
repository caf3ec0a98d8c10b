/*
 * Upserts polled price rows into PriceTable when the server's version is newer than the stored
 * one, then stores that version. It also sets a static flag the first time a row that is not
 * disabled arrives.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.PriceTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PriceSync extends VersionedSyncTask {
    Dao<PriceTable, Long> dao;
    private Exception daoError;
    /**
     * Static, so all instances share it; this class only ever sets it to true, never back to
     * false.
     */
    public static boolean hasEnabledPrice;

    @Override
    public String getPollPath() {
        return "price/poll";
    }

    public PriceSync() {
        this.entityClass = PriceTable.class;
        try {
            this.dao = this.dbHelper.getTableDao(PriceTable.class);
        } catch (Exception ex) {
            // Kept so the SQLException thrown later in syncItems carries the original lookup
            // failure as its cause.
            this.daoError = ex;
        }
    }

    @Override
    public void syncItems(final JSONArray items, final long latestVersion)
            throws SQLException, JSONException {
        if (items != null) {
            // The whole batch is skipped unless strictly newer: stored 40 with latest 40 does
            // nothing, while latest 41 applies every row.
            if (this.loadLocalVersion() < latestVersion) {
                for (int i = 0; i < items.length(); ++i) {
                    JSONObject obj = items.getJSONObject(i);
                    PriceTable item = JsonRecordImporter.parsePrice(obj, this.dbHelper);
                    if (this.dao == null) {
                        // The check sits inside the loop, after parsing, so a malformed row fails
                        // with JSONException first, and an empty batch reaches saveVersion without
                        // any dao.
                        throw new SQLException("PriceTable dao unavailable", this.daoError);
                    }
                    // createOrUpdate inserts or overwrites by id, so rows from a batch that is
                    // sent again overwrite earlier copies instead of duplicating them.
                    this.dao.createOrUpdate(item);
                    if (!hasEnabledPrice && !item.getDisabled()) {
                        hasEnabledPrice = true;
                    }
                }
                // Reached only when every row was written; an exception above leaves the old
                // version stored, so the same version still passes the check later.
                this.saveVersion(latestVersion);
            }
        }
    }
}

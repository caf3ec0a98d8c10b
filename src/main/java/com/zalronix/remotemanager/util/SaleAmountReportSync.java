/*
 * Hands each polled sale-amount report to JsonRecordImporter together with dbHelper when the
 * server's version is newer than the stored one, then stores that version. Null input or a stale
 * version skips everything.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.SaleAmountReportTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SaleAmountReportSync extends VersionedSyncTask {
    Dao<SaleAmountReportTable, Long> dao;

    @Override
    public String getPollPath() {
        return "saleamountreport/poll";
    }

    public SaleAmountReportSync() {
        this.entityClass = SaleAmountReportTable.class;
        try {
            // The exception is dropped and dao stays null.
            this.dao = this.dbHelper.getTableDao(SaleAmountReportTable.class);
        } catch (Exception ex) {
        }
    }

    @Override
    public void syncItems(final JSONArray items, final long latestVersion)
            throws SQLException, JSONException {
        if (items != null) {
            // Stored 50, latest 51 processes the rows; latest 50 is skipped because the comparison
            // is strict.
            if (this.loadLocalVersion() < latestVersion) {
                for (int i = 0; i < items.length(); ++i) {
                    JSONObject obj = items.getJSONObject(i);
                    // The parser call is the only per-row step, and its result is not kept here.
                    JsonRecordImporter.parseSaleAmountReport(obj, this.dbHelper);
                }
                // Reached only when no row threw.
                this.saveVersion(latestVersion);
            }
        }
    }
}

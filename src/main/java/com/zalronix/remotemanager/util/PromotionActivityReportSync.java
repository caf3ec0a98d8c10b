/*
 * Passes each polled promotion-activity report to JsonRecordImporter with dbHelper, but only when
 * the server's version is above the stored one, and then stores that version. A null array or an
 * older or equal version skips the work.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.PromotionActivityReportTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PromotionActivityReportSync extends VersionedSyncTask {
    Dao<PromotionActivityReportTable, Long> dao;

    @Override
    public String getPollPath() {
        return "promotionactivityreport/poll";
    }

    public PromotionActivityReportSync() {
        this.entityClass = PromotionActivityReportTable.class;
        try {
            // The exception is discarded and dao stays null.
            this.dao = this.dbHelper.getTableDao(PromotionActivityReportTable.class);
        } catch (Exception ex) {
        }
    }

    @Override
    public void syncItems(final JSONArray items, final long latestVersion)
            throws SQLException, JSONException {
        if (items != null) {
            // Stored 15, latest 16 processes the rows; latest 15 is skipped because the comparison
            // is strict.
            if (this.loadLocalVersion() < latestVersion) {
                for (int i = 0; i < items.length(); ++i) {
                    JSONObject obj = items.getJSONObject(i);
                    // JsonRecordImporter's parsePromotionActivityReport call is the only per-row
                    // step here, and its return value is not kept.
                    JsonRecordImporter.parsePromotionActivityReport(obj, this.dbHelper);
                }
                // Reached only if every row parses without throwing.
                this.saveVersion(latestVersion);
            }
        }
    }
}

/*
 * Copies polled daily order-statistic rows into ProductInOrderDailyStatisticTable and then records
 * the server's version. A null array, or a version not above the stored one, leaves both the table
 * and the stored version untouched.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.ProductInOrderDailyStatisticTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProductInOrderDailyStatisticSync extends VersionedSyncTask {
    Dao<ProductInOrderDailyStatisticTable, Long> dao;
    private Exception daoError;

    @Override
    public String getPollPath() {
        return "productinorderdailystatistic/poll";
    }

    public ProductInOrderDailyStatisticSync() {
        this.entityClass = ProductInOrderDailyStatisticTable.class;
        try {
            this.dao = this.dbHelper.getTableDao(ProductInOrderDailyStatisticTable.class);
        } catch (Exception ex) {
            // Stored so the SQLException from syncItems can report the original lookup failure as
            // its cause.
            this.daoError = ex;
        }
    }

    @Override
    public void syncItems(final JSONArray items, final long latestVersion)
            throws SQLException, JSONException {
        if (items != null) {
            // Strictly newer only: stored 12 with latest 12 skips the batch, latest 13 imports it.
            if (this.loadLocalVersion() < latestVersion) {
                for (int i = 0; i < items.length(); ++i) {
                    JSONObject obj = items.getJSONObject(i);
                    // Parsed from the JSON alone, without dbHelper, before the dao check, so a
                    // malformed row fails before a missing dao is reported.
                    ProductInOrderDailyStatisticTable item = JsonRecordImporter.parseProductInOrderDailyStatistic(obj);
                    // Inside the loop, so an empty array never triggers it and the version is
                    // still saved.
                    if (this.dao == null) {
                        throw new SQLException("Table access object unavailable", this.daoError);
                    }
                    // An existing id is overwritten rather than duplicated.
                    this.dao.createOrUpdate(item);
                }
                // Runs only after all rows were written; any exception above leaves the previous
                // version in place.
                this.saveVersion(latestVersion);
            }
        }
    }
}

/*
 * Imports polled daily sale-report statistic rows into ProductInSaleReportDailyStatisticTable, but
 * only when latestVersion is above the locally stored version, and stores that version after the
 * last row. Null input or a stale version does nothing.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.ProductInSaleReportDailyStatisticTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProductInSaleReportDailyStatisticSync extends VersionedSyncTask {
    Dao<ProductInSaleReportDailyStatisticTable, Long> dao;
    private Exception daoError;

    @Override
    public String getPollPath() {
        return "productinsalereportdailystatistic/poll";
    }

    public ProductInSaleReportDailyStatisticSync() {
        this.entityClass = ProductInSaleReportDailyStatisticTable.class;
        try {
            this.dao = this.dbHelper.getTableDao(ProductInSaleReportDailyStatisticTable.class);
        } catch (Exception ex) {
            // The lookup failure is kept and attached as the cause when syncItems later finds dao
            // null.
            this.daoError = ex;
        }
    }

    @Override
    public void syncItems(final JSONArray items, final long latestVersion)
            throws SQLException, JSONException {
        if (items != null) {
            // Example: stored 7, latest 8 imports the batch; stored 8, latest 8 skips it entirely.
            if (this.loadLocalVersion() < latestVersion) {
                for (int i = 0; i < items.length(); ++i) {
                    JSONObject obj = items.getJSONObject(i);
                    // The JSON is parsed before the dao is checked, so a bad row surfaces as
                    // JSONException even when dao is missing.
                    ProductInSaleReportDailyStatisticTable item = JsonRecordImporter.parseProductInSaleReportDailyStatistic(obj);
                    if (this.dao == null) {
                        // Thrown per row, so a zero-length array skips it and the version is still
                        // recorded.
                        throw new SQLException("ProductInSaleReportDailyStatisticTable dao unavailable", this.daoError);
                    }
                    // Upsert keyed on id: rows already present are updated, new ones inserted.
                    this.dao.createOrUpdate(item);
                }
                // Only reached after every row; a failure mid-batch keeps the old version so the
                // batch can apply again.
                this.saveVersion(latestVersion);
            }
        }
    }
}

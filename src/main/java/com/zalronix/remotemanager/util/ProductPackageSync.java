/*
 * Upserts polled product packages into ProductPackageTable, parsing each with JsonRecordImporter
 * and dbHelper, whenever the server's version is above the stored one, and then records that
 * version. A null array or a stale version writes nothing.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProductPackageSync extends VersionedSyncTask {
    Dao<ProductPackageTable, Long> dao;

    @Override
    public String getPollPath() {
        return "productpackage/poll";
    }

    public ProductPackageSync() {
        this.entityClass = ProductPackageTable.class;
        try {
            // The exception is discarded, leaving dao null.
            this.dao = this.dbHelper.getTableDao(ProductPackageTable.class);
        } catch (Exception ex) {
        }
    }

    @Override
    public void syncItems(final JSONArray items, final long latestVersion)
            throws SQLException, JSONException {
        if (items != null) {
            // Strict check: stored 2, latest 3 imports; stored 3, latest 3 does not.
            if (this.loadLocalVersion() < latestVersion) {
                for (int i = 0; i < items.length(); ++i) {
                    JSONObject obj = items.getJSONObject(i);
                    ProductPackageTable item = JsonRecordImporter.parseProductPackage(obj, this.dbHelper);
                    // Rows keyed by an existing id are replaced, not duplicated.
                    this.dao.createOrUpdate(item);
                }
                // Only after every row succeeds.
                this.saveVersion(latestVersion);
            }
        }
    }
}

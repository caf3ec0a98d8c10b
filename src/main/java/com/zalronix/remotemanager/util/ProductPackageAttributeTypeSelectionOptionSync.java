/*
 * Brings polled selection options for product-package attribute types into
 * ProductPackageAttributeTypeSelectionOptionTable when latestVersion is above the stored version,
 * parsing each row with TableJsonMapper and dbHelper, then stores the new version. A null array or
 * a stale version changes nothing.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageAttributeTypeSelectionOptionTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProductPackageAttributeTypeSelectionOptionSync extends VersionedSyncTask {
    Dao<ProductPackageAttributeTypeSelectionOptionTable, Long> dao;

    @Override
    public String getPollPath() {
        return "productpackageattributetypeselectionoption/poll";
    }

    public ProductPackageAttributeTypeSelectionOptionSync() {
        this.entityClass = ProductPackageAttributeTypeSelectionOptionTable.class;
        try {
            // A thrown exception is dropped here and dao keeps its null value.
            this.dao = this.dbHelper.getTableDao(ProductPackageAttributeTypeSelectionOptionTable.class);
        } catch (Exception ex) {
        }
    }

    @Override
    public void syncItems(final JSONArray items, final long latestVersion)
            throws SQLException, JSONException {
        if (items != null) {
            // Example: stored 20, latest 21 applies every row; stored 21, latest 21 applies none.
            if (this.loadLocalVersion() < latestVersion) {
                for (int i = 0; i < items.length(); ++i) {
                    JSONObject obj = items.getJSONObject(i);
                    // Built through TableJsonMapper with dbHelper; a missing required field throws
                    // JSONException out of syncItems.
                    ProductPackageAttributeTypeSelectionOptionTable item = TableJsonMapper.parseProductPackageAttributeTypeSelectionOption(obj, this.dbHelper);
                    // Same id means update, new id means insert.
                    this.dao.createOrUpdate(item);
                }
                // Runs after all rows, so an exception above leaves the old version recorded.
                this.saveVersion(latestVersion);
            }
        }
    }
}

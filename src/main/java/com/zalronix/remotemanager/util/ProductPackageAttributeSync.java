/*
 * Imports polled product-package attributes into ProductPackageAttributeTable through
 * TableJsonMapper when the server's version is newer than the stored one, and records that version
 * after the last row. Null input writes nothing.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageAttributeTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProductPackageAttributeSync extends VersionedSyncTask {
    Dao<ProductPackageAttributeTable, Long> dao;

    @Override
    public String getPollPath() {
        return "productpackageattribute/poll";
    }

    public ProductPackageAttributeSync() {
        this.entityClass = ProductPackageAttributeTable.class;
        try {
            // If this throws, the exception is discarded and dao stays null.
            this.dao = this.dbHelper.getTableDao(ProductPackageAttributeTable.class);
        } catch (Exception ex) {
        }
    }

    @Override
    public void syncItems(final JSONArray items, final long latestVersion)
            throws SQLException, JSONException {
        if (items != null) {
            // Equal versions skip the batch, so only stored 4 against latest 5 or higher imports
            // anything.
            if (this.loadLocalVersion() < latestVersion) {
                for (int i = 0; i < items.length(); ++i) {
                    JSONObject obj = items.getJSONObject(i);
                    // This parser comes from TableJsonMapper, not JsonRecordImporter, and receives
                    // dbHelper.
                    ProductPackageAttributeTable item = TableJsonMapper.parseProductPackageAttribute(obj, this.dbHelper);
                    // Inserts new ids and overwrites existing ones.
                    this.dao.createOrUpdate(item);
                }
                // Saved only after every row was upserted.
                this.saveVersion(latestVersion);
            }
        }
    }
}

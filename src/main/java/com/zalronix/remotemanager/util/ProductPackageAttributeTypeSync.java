/*
 * Mirrors polled product-package attribute types into ProductPackageAttributeTypeTable when the
 * server's version is newer than the stored one, saving that version after every row has been
 * upserted. Each row goes through TableJsonMapper with dbHelper.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageAttributeTypeTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProductPackageAttributeTypeSync extends VersionedSyncTask {
    Dao<ProductPackageAttributeTypeTable, Long> dao;

    @Override
    public String getPollPath() {
        return "productpackageattributetype/poll";
    }

    public ProductPackageAttributeTypeSync() {
        this.entityClass = ProductPackageAttributeTypeTable.class;
        try {
            // Failure here is swallowed and dao stays null.
            this.dao = this.dbHelper.getTableDao(ProductPackageAttributeTypeTable.class);
        } catch (Exception ex) {
        }
    }

    @Override
    public void syncItems(final JSONArray items, final long latestVersion)
            throws SQLException, JSONException {
        if (items != null) {
            // Only strictly newer versions import; stored 6 against latest 6 skips the array.
            if (this.loadLocalVersion() < latestVersion) {
                for (int i = 0; i < items.length(); ++i) {
                    JSONObject obj = items.getJSONObject(i);
                    // Parsing takes dbHelper, so it may read other local tables.
                    ProductPackageAttributeTypeTable item = TableJsonMapper.parseProductPackageAttributeType(obj, this.dbHelper);
                    // Upsert by id.
                    this.dao.createOrUpdate(item);
                }
                // Stored last; any row failure keeps the earlier version.
                this.saveVersion(latestVersion);
            }
        }
    }
}

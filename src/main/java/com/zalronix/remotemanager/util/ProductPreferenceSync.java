/*
 * Copies polled product preferences into ProductPreferenceTable through TableJsonMapper and
 * dbHelper when latestVersion is above the stored version. The new version is stored after the
 * last row, and a null array or a stale version changes nothing.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.ProductPreferenceTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProductPreferenceSync extends VersionedSyncTask {
    Dao<ProductPreferenceTable, Long> dao;

    @Override
    public String getPollPath() {
        return "productpreference/poll";
    }

    public ProductPreferenceSync() {
        this.entityClass = ProductPreferenceTable.class;
        try {
            // Any exception is swallowed here and dao stays null.
            this.dao = this.dbHelper.getTableDao(ProductPreferenceTable.class);
        } catch (Exception ex) {
        }
    }

    @Override
    public void syncItems(final JSONArray items, final long latestVersion)
            throws SQLException, JSONException {
        if (items != null) {
            // Equal versions skip the batch, so a repeated poll returning the same latestVersion
            // writes nothing.
            if (this.loadLocalVersion() < latestVersion) {
                for (int i = 0; i < items.length(); ++i) {
                    JSONObject obj = items.getJSONObject(i);
                    // dbHelper lets the parser use the local database when building each row.
                    ProductPreferenceTable item = TableJsonMapper.parseProductPreference(obj, this.dbHelper);
                    // Insert or update by id.
                    this.dao.createOrUpdate(item);
                }
                // Saved after all rows; a thrown exception keeps the earlier version.
                this.saveVersion(latestVersion);
            }
        }
    }
}

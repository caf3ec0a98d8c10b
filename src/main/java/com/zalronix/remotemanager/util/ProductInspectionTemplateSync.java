/*
 * Upserts polled inspection templates into ProductInspectionTemplateTable once the server's
 * latestVersion exceeds the stored version, then stores it. A null array or an older or equal
 * version writes nothing.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProductInspectionTemplateSync extends VersionedSyncTask {
    Dao<ProductInspectionTemplateTable, Long> dao;

    @Override
    public String getPollPath() {
        return "productinspectiontemplate/poll";
    }

    public ProductInspectionTemplateSync() {
        this.entityClass = ProductInspectionTemplateTable.class;
        try {
            // Failure is ignored and leaves dao null.
            this.dao = this.dbHelper.getTableDao(ProductInspectionTemplateTable.class);
        } catch (Exception ex) {
        }
    }

    @Override
    public void syncItems(final JSONArray items, final long latestVersion)
            throws SQLException, JSONException {
        if (items != null) {
            // Stored 9 with latest 10 imports the rows; latest 9 is skipped because the comparison
            // is strict.
            if (this.loadLocalVersion() < latestVersion) {
                for (int i = 0; i < items.length(); ++i) {
                    JSONObject obj = items.getJSONObject(i);
                    ProductInspectionTemplateTable item = JsonRecordImporter.parseProductInspectionTemplate(obj, this.dbHelper);
                    // Upsert by id keeps a batch that is applied again from duplicating rows.
                    this.dao.createOrUpdate(item);
                }
                // Only after the loop completes, so a mid-batch exception keeps the previous
                // version.
                this.saveVersion(latestVersion);
            }
        }
    }
}

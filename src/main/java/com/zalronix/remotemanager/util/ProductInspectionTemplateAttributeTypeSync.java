/*
 * Mirrors polled inspection-template attribute types into
 * ProductInspectionTemplateAttributeTypeTable when the server version is above the stored one,
 * then saves that version. Each row is parsed with dbHelper and upserted by id.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateAttributeTypeTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProductInspectionTemplateAttributeTypeSync extends VersionedSyncTask {
    Dao<ProductInspectionTemplateAttributeTypeTable, Long> dao;

    @Override
    public String getPollPath() {
        return "productinspectiontemplateattributetype/poll";
    }

    public ProductInspectionTemplateAttributeTypeSync() {
        this.entityClass = ProductInspectionTemplateAttributeTypeTable.class;
        try {
            // An exception here is dropped and dao remains null.
            this.dao = this.dbHelper.getTableDao(ProductInspectionTemplateAttributeTypeTable.class);
        } catch (Exception ex) {
        }
    }

    @Override
    public void syncItems(final JSONArray items, final long latestVersion)
            throws SQLException, JSONException {
        if (items != null) {
            // Example: stored 3, latest 5 imports the rows; stored 5, latest 5 leaves the table
            // unchanged.
            if (this.loadLocalVersion() < latestVersion) {
                for (int i = 0; i < items.length(); ++i) {
                    JSONObject obj = items.getJSONObject(i);
                    ProductInspectionTemplateAttributeTypeTable item = JsonRecordImporter.parseProductInspectionTemplateAttributeType(obj, this.dbHelper);
                    // Insert or update by id, so a batch that is applied again replaces the
                    // earlier copies.
                    this.dao.createOrUpdate(item);
                }
                // Saved after all rows succeed; an exception above keeps the old version.
                this.saveVersion(latestVersion);
            }
        }
    }
}

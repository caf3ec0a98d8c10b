/*
 * Stores polled links between inspection templates and their attribute types in
 * ProductInspectionTemplateOwnsAttributeTypeTable when the server's version is newer than the
 * stored one. The version is saved only after every link row has been parsed with dbHelper and
 * upserted.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateOwnsAttributeTypeTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProductInspectionTemplateOwnsAttributeTypeSync extends VersionedSyncTask {
    Dao<ProductInspectionTemplateOwnsAttributeTypeTable, Long> dao;

    @Override
    public String getPollPath() {
        return "productinspectiontemplateownsattributetype/poll";
    }

    public ProductInspectionTemplateOwnsAttributeTypeSync() {
        this.entityClass = ProductInspectionTemplateOwnsAttributeTypeTable.class;
        try {
            // The lookup exception is swallowed here, so dao is null if it fails.
            this.dao = this.dbHelper.getTableDao(ProductInspectionTemplateOwnsAttributeTypeTable.class);
        } catch (Exception ex) {
        }
    }

    @Override
    public void syncItems(final JSONArray items, final long latestVersion)
            throws SQLException, JSONException {
        if (items != null) {
            // Only a strictly larger latestVersion imports; an equal one skips the whole array.
            if (this.loadLocalVersion() < latestVersion) {
                for (int i = 0; i < items.length(); ++i) {
                    JSONObject obj = items.getJSONObject(i);
                    // Parsing takes dbHelper, so it can read the local database while building
                    // each row.
                    ProductInspectionTemplateOwnsAttributeTypeTable item = JsonRecordImporter.parseProductInspectionTemplateOwnsAttributeType(obj, this.dbHelper);
                    // Rows with an existing id are updated rather than added again.
                    this.dao.createOrUpdate(item);
                }
                // Written last; if any row throws, the stored version stays as it was.
                this.saveVersion(latestVersion);
            }
        }
    }
}

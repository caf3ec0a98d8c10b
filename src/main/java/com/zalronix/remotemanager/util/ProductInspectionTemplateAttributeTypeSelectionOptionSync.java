/*
 * Imports polled selection options for inspection-template attribute types into their table,
 * provided the server's version beats the stored one, and records that version afterwards. Parsing
 * gets dbHelper, unlike the statistic imports. A null array or a stale version does nothing.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateAttributeTypeSelectionOptionTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProductInspectionTemplateAttributeTypeSelectionOptionSync extends VersionedSyncTask {
    Dao<ProductInspectionTemplateAttributeTypeSelectionOptionTable, Long> dao;
    private Exception daoError;

    @Override
    public String getPollPath() {
        return "productinspectiontemplateattributetypeselectionoption/poll";
    }

    public ProductInspectionTemplateAttributeTypeSelectionOptionSync() {
        this.entityClass = ProductInspectionTemplateAttributeTypeSelectionOptionTable.class;
        try {
            this.dao = this.dbHelper.getTableDao(ProductInspectionTemplateAttributeTypeSelectionOptionTable.class);
        } catch (Exception ex) {
            // Remembered so a missing dao can be reported in syncItems with this exception as its
            // cause.
            this.daoError = ex;
        }
    }

    @Override
    public void syncItems(final JSONArray items, final long latestVersion)
            throws SQLException, JSONException {
        if (items != null) {
            // Strict comparison: equal versions skip the batch, so a repeated poll with the same
            // latestVersion writes nothing.
            if (this.loadLocalVersion() < latestVersion) {
                for (int i = 0; i < items.length(); ++i) {
                    JSONObject obj = items.getJSONObject(i);
                    // dbHelper is passed in, so parsing can consult the local database; a row
                    // without a required field throws JSONException out of syncItems.
                    ProductInspectionTemplateAttributeTypeSelectionOptionTable item = JsonRecordImporter.parseProductInspectionTemplateAttributeTypeSelectionOption(obj, this.dbHelper);
                    // Placed after parsing and inside the loop, so an empty array passes without a
                    // dao and the version is still saved.
                    if (this.dao == null) {
                        throw new SQLException("ProductInspectionTemplateAttributeTypeSelectionOptionTable dao unavailable", this.daoError);
                    }
                    // createOrUpdate overwrites any row with the same id instead of adding a
                    // duplicate.
                    this.dao.createOrUpdate(item);
                }
                // Stored last, so a failure on any row leaves the old version and the same batch
                // stays eligible.
                this.saveVersion(latestVersion);
            }
        }
    }
}

/*
 * Refreshes local tables after a push notice and records which notified tables still need
 * updating. It builds a set of table classes from the uploadable sync mappings plus a fixed list,
 * and passes it to pollAllOfflineTables. It then rewrites the pushNotifiedTables2Update preference
 * from the notice JSON. Finally it reloads the customized configuration and updates module
 * visibility, on whatever thread runs it.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.CustomerMonthlyPurchaseSellStockTable;
import com.zalronix.remotemanager.common.offlinedb.OrderDailyStatisticTable;
import com.zalronix.remotemanager.common.offlinedb.PriceTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInOrderDailyStatisticTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageAttributeTypeSelectionOptionTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;
import com.zalronix.remotemanager.common.offlinedb.TaskAssignmentTable;
import com.zalronix.remotemanager.common.offlinedb.UserTrackTable;
import com.zalronix.remotemanager.common.offlinedb.VisitDailyStatisticTable;
import com.zalronix.remotemanager.util.CustomizedConfigurationAccessManager;
import com.zalronix.remotemanager.util.EntityMapping;
import com.zalronix.remotemanager.util.JsonRecordImporter;

import java.util.HashSet;

import org.json.JSONObject;

class PushNotifiedTablesTask implements Runnable {
    final HomeActivity activity;
    /**
     * A JSON object keyed by table class simple names. It is parsed only after polling has
     * finished.
     */
    final String tablesJson;

    PushNotifiedTablesTask(HomeActivity homeActivity, String tablesJson) {
        this.activity = homeActivity;
        this.tablesJson = tablesJson;
    }

    public void run() {
        HashSet tableClasses = new HashSet();
        for (EntityMapping entityMapping : JsonRecordImporter.syncTables) {
            // Takes every uploadable mapping except TaskAssignmentTable, which is also the one key
            // the JSON step below treats specially.
            if (entityMapping.uploadable && entityMapping.sourceClass != TaskAssignmentTable.class) {
                tableClasses.add(entityMapping.sourceClass);
            }
        }
        // Fixed extras added on top. HashSet drops any class the loop already added, so duplicates
        // do no harm.
        tableClasses.add(ProductPackageTable.class);
        tableClasses.add(ProductPackageAttributeTypeTable.class);
        tableClasses.add(ProductPackageAttributeTypeSelectionOptionTable.class);
        tableClasses.add(ProductPackageAttributeTable.class);
        tableClasses.add(PriceTable.class);
        tableClasses.add(CustomerMonthlyPurchaseSellStockTable.class);
        tableClasses.add(VisitDailyStatisticTable.class);
        tableClasses.add(OrderDailyStatisticTable.class);
        tableClasses.add(ProductInOrderDailyStatisticTable.class);
        tableClasses.add(UserTrackTable.class);
        JsonRecordImporter.pollAllOfflineTables(tableClasses);
        try {
            JSONObject jsonObject = new JSONObject(this.tablesJson);
            // The TaskAssignmentTable key is removed only when its value is true; a false value
            // stays in the object.
            if (jsonObject.optBoolean(TaskAssignmentTable.class.getSimpleName(), false)) {
                jsonObject.remove(TaskAssignmentTable.class.getSimpleName());
            }
            // For example, {"TaskAssignmentTable":true,"PriceTable":true} is saved as
            // {"PriceTable":true}. {"TaskAssignmentTable":true} alone empties the object, so the
            // preference is removed.
            if (jsonObject.length() > 0) {
                MainApplication.getPrefs().edit().putString("pushNotifiedTables2Update", jsonObject.toString()).commit();
            } else {
                MainApplication.getPrefs().edit().remove("pushNotifiedTables2Update").commit();
            }
        } catch (Exception e) {
        }
        // Runs even if the JSON failed to parse, because the catch above ignores the error.
        CustomizedConfigurationAccessManager.reload(this.activity.getDatabaseHelper());
        this.activity.updateModuleVisibility();
    }
}

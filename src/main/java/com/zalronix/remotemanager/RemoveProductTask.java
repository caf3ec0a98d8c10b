/*
 * Background removal of one product inspection: it disables the inspection's link to the current
 * owner and the inspection row itself, then posts a UI refresh. Rows are disabled, not deleted.
 * The delete progress dialog is closed afterward whether or not saving failed, as long as
 * deleteThread is still set.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.ProductInspectionOwnerTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionBelongTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTable;
import com.zalronix.remotemanager.util.LoggerManager;

class RemoveProductTask implements Runnable {
    final ProductSelectForInspectionActivity activity;
    final ProductInspectionTable inspection;
    
    
    RemoveProductTask(ProductSelectForInspectionActivity activity, ProductInspectionTable inspection) {
        this.activity = activity;
        this.inspection = inspection;
    }
    
    public void run() {
        try {
            // 禁用该巡店产品在ProductInspectionBelong表中的记录
            Dao<ProductInspectionBelongTable, Long> productInspectionBelongDao =
                    activity.getDatabaseHelper().getTableDao(ProductInspectionBelongTable.class);
            QueryBuilder<ProductInspectionBelongTable, Long> queryBuilder =
                    productInspectionBelongDao.queryBuilder();
            Where<ProductInspectionBelongTable, Long> where =
                    queryBuilder.where();
            where.eq("ownerId", activity.ownerId);
            where.and();
            where.eq("ownerType", ProductInspectionOwnerTypeEnum.getEnum(activity.ownerType));
            where.and();
            where.eq("productInspection", inspection);
            where.and();
            where.eq("disabled", false);
            // Only the first enabled link matching owner id, owner type and inspection is
            // disabled; if none exists the inspection itself is still disabled.
            ProductInspectionBelongTable belong = queryBuilder.queryForFirst();
            if (belong != null) {
                belong.setDisabled(true);
                productInspectionBelongDao.update(belong);
            }
             
            // 禁用巡店产品数据
            inspection.setDisabled(true);
            // A failure in either update skips the UI refresh, so the row stays in the list while
            // the error is logged.
            activity.getDatabaseHelper().getTableDao(ProductInspectionTable.class).update(inspection);
            
            // 刷新页面
            activity.runOnUiThread(new RemoveProductUiUpdater(this));
        } catch (Exception e) {
            e.printStackTrace();
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().logMessage(activity.logTag + " save on remove product package fail");
        }
        // With deleteThread null the dialog is left open; this check runs after both the success
        // and the failure paths.
        if (activity.deleteThread != null) {
            activity.runOnUiThread(new DismissProgressTask(this));
        }
    }
}

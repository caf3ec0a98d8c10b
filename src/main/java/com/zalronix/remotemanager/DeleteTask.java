/*
 * Background part of the delete flow, using ORMLite DAOs from the activity's database helper. It
 * flags every active link row between the inspection and the current owner as disabled, then flags
 * the inspection record itself, so records are soft-deleted rather than removed. On success it
 * queues RemoveItemUiUpdater to drop the row from the list. Whether or not it succeeded, it then
 * queues DeleteDoneUiUpdater to close the busy dialog, provided the activity's worker thread field
 * is still set.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.ProductInspectionOwnerTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionBelongTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTable;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.List;

/**
 * Disables the inspection and its owner links (runs in background).
 */
class DeleteTask implements Runnable {
    final DeleteConfirmListener parent;

    DeleteTask(DeleteConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        try {
            Dao<ProductInspectionBelongTable, Long> inspectionBelongDao =
                    parent.owner.activity.getDatabaseHelper().getDao(ProductInspectionBelongTable.class);
            QueryBuilder<ProductInspectionBelongTable, Long> qb = inspectionBelongDao.queryBuilder();
            Where<ProductInspectionBelongTable, Long> w = qb.where();
            // The four conditions are joined by and(): the same owner id, the owner type converted
            // to its enum, this inspection, and not yet disabled.
            w.eq("ownerId", parent.owner.activity.ownerId);
            w.and();
            w.eq("ownerType", ProductInspectionOwnerTypeEnum.getEnum(parent.owner.activity.ownerType));
            w.and();
            w.eq("productInspection", parent.table);
            w.and();
            w.eq("disabled", false);

            List<ProductInspectionBelongTable> list = qb.query();
            // A null or empty result skips the loop, and the inspection itself is still disabled
            // below.
            if (list != null && !list.isEmpty()) {
                for (ProductInspectionBelongTable belong : list) {
                    belong.setDisabled(true);
                    inspectionBelongDao.update(belong);
                }
            }

            parent.table.setDisabled(true);
            parent.owner.activity.getDatabaseHelper().getDao(ProductInspectionTable.class).update(parent.table);

            // Reached only if every query and update above succeeded, so a failed delete leaves
            // the row in the list.
            parent.owner.activity.runOnUiThread(new RemoveItemUiUpdater(this));
        } catch (Exception e) {
            e.printStackTrace();
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().logMessage(parent.owner.activity.logTag + " save on remove product package fail");
        }
        // Placed after the try so that the busy dialog also closes after a failure.
        if (parent.owner.activity.workerThread != null) {
            parent.owner.activity.runOnUiThread(new DeleteDoneUiUpdater(this));
        }
    }
}

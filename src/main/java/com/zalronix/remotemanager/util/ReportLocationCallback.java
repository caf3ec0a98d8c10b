package com.zalronix.remotemanager.util;

import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.zalronix.remotemanager.common.DistributedIDGenerator;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.PositionOnInspectionTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;

/**
 * Stores the first fix for the location request as a pending inspection position, with the cell
 * towers in sight, and sends the pending positions at once; then ends the task's looper.
 */
class ReportLocationCallback implements LocationCallback {
    final ReportLocationTask task;
    final LocationHelper helper;
    final Looper looper;
    // only the first fix is reported; later ones were already queued when locating stopped
    private boolean reported;

    ReportLocationCallback(ReportLocationTask task, LocationHelper helper, Looper looper) {
        this.task = task;
        this.helper = helper;
        this.looper = looper;
    }

    @Override
    public void onTick(long elapsedTime) {
    }

    @Override
    public void onLocation(AMapLocation location) {
        helper.cancelLocation();
        if (reported) {
            return;
        }
        reported = true;
        try {
            OfflineDbHelper dbHelper = AccountManager.getInstance().getDbHelper();
            UserTable user = AccountManager.getInstance().getCurrentUser();
            if (dbHelper == null || user == null) {
                LoggerManager.getInstance().getErrorLogger().log(task.receiver.tag + " report location " + task.requestId + " fail, nobody logged in");
                return;
            }
            PositionOnInspectionTable position = new PositionOnInspectionTable();
            position.setId(DistributedIDGenerator.getId(user.getId()));
            position.setRequestId(task.requestId);
            LocationHelper.fillPosition(position, location);
            position.setOperationType(OperationTypeEnum.ADD);
            dbHelper.getCachedDao(PositionOnInspectionTable.class).create(position);
            JsonRecordImporter.submitInspectionPositions();
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
        } finally {
            looper.quit();
        }
    }

    @Override
    public void onFinish() {
        LoggerManager.getInstance().getErrorLogger().log(task.receiver.tag + " report location " + task.requestId + " fail, no fix in time");
        looper.quit();
    }
}

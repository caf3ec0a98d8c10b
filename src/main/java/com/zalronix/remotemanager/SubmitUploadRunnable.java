package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;

/**
 * Runs on mSubmitThread, off the UI thread. If the DAO lookup throws, dao stays null and is still
 * passed to uploadPhotos.
 */
class SubmitUploadRunnable implements Runnable {
    final SubmitResultRunnable6 parent;

    SubmitUploadRunnable(SubmitResultRunnable6 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Dao dao = null;
        try {
            dao = this.parent.parent.parent.parent.owner.activity.getDatabaseHelper().getDao(PhotoTable.class);
        } catch (Exception e) {
        }
        SettingActivity.uploadPhotos(this.parent.photos, dao, new UploadResultCallback(this));
    }
}

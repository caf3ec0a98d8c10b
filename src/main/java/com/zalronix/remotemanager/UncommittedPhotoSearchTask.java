/*
 * Collects the current user's photos that are not disabled, not committed and not lost from the
 * local photo table. It hands them, together with the table DAO, to SettingActivity.uploadPhotos,
 * and the result comes back through UncommittedPhotoCallbackAdapter.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.ArrayList;
import java.util.List;

class UncommittedPhotoSearchTask implements Runnable {
    
    final SettingActivity activity;
    
    UncommittedPhotoSearchTask(SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        ArrayList records = new ArrayList();
        
        // Declared outside the try so that uploadPhotos still receives it; if fetching the DAO
        // fails, it stays null.
        Dao dao = null;
        try {
            dao = activity.getDatabaseHelper().getTableDao(PhotoTable.class);
            
            QueryBuilder qb = dao.queryBuilder();
            // The four conditions are joined with and(), so a photo must match all of them to be
            // selected.
            Where where = qb.where();
            where.eq("disabled", false);
            where.and();
            where.eq("committed", false);
            where.and();
            where.eq("lost", false);
            where.and();
            where.eq("creator", activity.getCurrentUser());

            @SuppressWarnings("rawtypes")
            List queryResult = qb.query();
            // A null or empty query result leaves records empty.
            if (queryResult != null && !queryResult.isEmpty()) {
                records.addAll(queryResult);
            }
        } catch (Exception e) {
            // A failed query is only logged, and the upload call below still runs with whatever
            // was collected, usually an empty list.
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().log(
                    "SettingActivity search uncommited photos fail, err=" + e.toString());
        }

        // Runs whether or not the query succeeded, so the callback path is always reached.
        SettingActivity.uploadPhotos(records, dao, new UncommittedPhotoCallbackAdapter(this));
    }
}

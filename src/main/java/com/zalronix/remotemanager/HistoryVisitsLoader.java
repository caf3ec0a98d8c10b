/*
 * Loads on a worker thread the history visits named by the activity's visitIds, newest enter time
 * first. It keeps only visits whose operation type is NONE, ADD or UPDATE and that are not
 * disabled. Each kept visit's visitor is refreshed so the adapter can show the name. Success posts
 * HistoryVisitsLoadedUpdater to the UI thread and any exception posts
 * HistoryVisitsLoadFailedDialog. If loadThread has become null by the end, the results are dropped
 * and nothing is posted.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationTable;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.ArrayList;
import java.util.List;

class HistoryVisitsLoader implements Runnable {
    HistoryVisitsLoader(StoreFrontStatisticHistoryVisitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The list is replaced before the query runs, so a failed load still leaves a non-null,
        // empty list.
        activity.visits = new ArrayList<VisitationTable>();
        try {
            List<OperationTypeEnum> validOps = new ArrayList<>();
            validOps.add(OperationTypeEnum.NONE);
            validOps.add(OperationTypeEnum.ADD);
            validOps.add(OperationTypeEnum.UPDATE);

            List<Long> validVisitIds = new ArrayList<>();
            // Copies the ids into a List<Long> for the in clause.
            for (long id : activity.visitIds) {
                validVisitIds.add(id);
            }

            // The false argument orders by timeStampEnter descending, so the most recent visit
            // comes first.
            QueryBuilder<VisitationTable, Long> queryBuilder
                    = activity.getDatabaseHelper().getTableDao(VisitationTable.class).queryBuilder().orderBy("timeStampEnter", false);

            Where<VisitationTable, Long> where = queryBuilder.where();
            where.in("id", validVisitIds);
            where.and();
            where.in("operationType", validOps);
            where.and();
            where.eq("disabled", false);
            List<VisitationTable> visits = queryBuilder.query();

            if (null != visits && !visits.isEmpty()) {
                Dao<UserTable, Long> userDao = activity.getDatabaseHelper().getDao(UserTable.class);
                for (VisitationTable visit : visits) {
                    // refresh reloads the visitor's fields from the user table, so the later
                    // getName call has data.
                    userDao.refresh(visit.getVisitor());
                    activity.visits.add(visit);
                }
            }

            // loadThread is checked only after the query. If it was set to null in the meantime,
            // the visits are discarded and no UI update is posted.
            if (null == activity.loadThread) {
                activity.visits = null;
            } else {
                activity.runOnUiThread(new HistoryVisitsLoadedUpdater(this));
            }
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().log(activity.logTag + "load history visits fail, err=" + e.toString());
            // The failure dialog is posted even when loadThread has been cleared.
            activity.runOnUiThread(new HistoryVisitsLoadFailedDialog(this));
        }
    }

    final StoreFrontStatisticHistoryVisitActivity activity;
}

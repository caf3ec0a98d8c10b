/*
 * Loads, on a background thread, one page of up to 16 visit plans for the activity's targetDay.
 * The plans are owned by users other than the current one, are not disabled, and have an operation
 * type whose value lies from NONE up to but not including DRAFT_ADD. The page starts at
 * activity.offset, which advances by 16 each run. The owners are refreshed from the user table,
 * and the result is posted to LoadMoreDoneRunnable on the UI thread.
 */
package com.zalronix.remotemanager;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.common.offlinedb.VisitPlanTable;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.ArrayList;
import java.util.List;

class LoadMoreVisitPlansRunnable implements Runnable {
    final VisitPlanListActivity activity;

    LoadMoreVisitPlansRunnable(VisitPlanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The list reference is read once before querying, so the first-page flag in both the
        // success and failure paths reflects the state before this run.
        final ArrayList loadedPlans = activity.plans;

        try {
            boolean firstPage = false;

            if (null == loadedPlans)
                firstPage = true;

            ArrayList<OperationTypeEnum> onTheFlyOperationTypes = new ArrayList<OperationTypeEnum>();

            for (OperationTypeEnum operationType : OperationTypeEnum.values()) {
                // Only the getValue() range is checked, not the constants' order in values(), so
                // DRAFT_ADD itself and anything above it are excluded.
                if ((operationType.getValue() >= OperationTypeEnum.NONE.getValue()) &&
                        (operationType.getValue() < OperationTypeEnum.DRAFT_ADD.getValue())) {
                    onTheFlyOperationTypes.add(operationType);
                }
            }

            Dao<VisitPlanTable, Long> visitPlanDao = activity.getDatabaseHelper().getTableDao(VisitPlanTable.class);
            QueryBuilder<VisitPlanTable, Long> queryBuilder =
                    visitPlanDao.queryBuilder().limit(16L).offset(activity.offset).orderBy("targetDate", false);

            Where<VisitPlanTable, Long> where = queryBuilder.where();
            where.eq("targetDate", activity.targetDay);
            where.and();
            where.ne("owner", activity.getCurrentUser());
            where.and();
            where.eq("disabled", false);
            where.and();
            where.in("operationType", onTheFlyOperationTypes);
            List<VisitPlanTable> plans = visitPlanDao.query(queryBuilder.prepare());

            // The offset moves by a full page even when fewer rows came back; by then allLoaded is
            // set and stops further loads.
            activity.offset += 16L;

            Log.v(activity.logTag, "query offline db done " + System.currentTimeMillis());

            // A short page, say 10 rows against the limit of 16, marks the end of the data.
            if ((plans == null) ||
                    (plans.size() < 16L)) {
                activity.allLoaded = true;
            }

            if (null != plans) {
                Dao<UserTable, Long> userDao = activity.getDatabaseHelper().getTableDao(UserTable.class);

                for (VisitPlanTable plan : plans) {
                    // Refreshing fills in the owner row so that VisitPlanListAdapter can show the
                    // owner's name.
                    userDao.refresh(plan.getOwner());
                }
            }

            if (null == activity.loadThread) { //线程被放弃
                activity.plans = null;
                return;
            }

            //firstPage在查询前确定，随结果一并传递
            activity.runOnUiThread(new LoadMoreDoneRunnable(this, firstPage, plans));
        } catch (Exception e) {
            // On failure an empty result is posted so the UI thread can finish the load.
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().logError(activity.logTag + "load more visit plans fail, err=" + e.toString());

            if (null == activity.loadThread) { //线程被放弃
                activity.plans = null;
                return;
            }

            activity.allLoaded = true;
            activity.runOnUiThread(new LoadMoreDoneRunnable(this, null == loadedPlans, null));
        }
    }
}

/*
 * Loads visit plans for activity.currentMonth from the local ORMLite database and turns them into
 * one DayCellInfo per day of that month. With no ownerIds, a single query fetches the current
 * user's non-draft plans. With ownerIds, subordinates' plans are only counted, day by day. The
 * list is stored in activity.dayCells. The UI is then refreshed through RefreshCalendarRunnable,
 * or an error is shown through LoadErrorRunnable; neither is posted once activity.loadThread has
 * been cleared.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.CustomizedConfigurationItemTypeEnum;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.CustomizedConfigurationItemTable;
import com.zalronix.remotemanager.common.offlinedb.VisitPlanTable;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 加载当前显示月份的拜访计划（按目标日期查询），并计算每天格子的标记与颜色：
 * 已完成为 -9837786，目标日期早于今天且未完成为 -39065，其余为 -27605
 */
class LoadVisitPlansRunnable implements Runnable {
    final VisitPlanCalendarModeActivity activity;

    LoadVisitPlansRunnable(VisitPlanCalendarModeActivity activity) {
        this.activity = activity;
    }

    /**
     * Results are handed to the UI through runOnUiThread. Loaded cells go into dayCells, keyed by
     * the month start in millis.
     */
    @Override
    public void run() {
        try {
            // A null currentUser triggers reloading the user and the last-modifiable-time setting.
            // It is cleared again below when the load was abandoned.
            if (activity.currentUser == null) {
                // The user fetched here becomes the owner filter in the own-plans query below.
                activity.currentUser = activity.getCurrentUser();
                final QueryBuilder<CustomizedConfigurationItemTable, ?> queryBuilderConfig = activity.getDatabaseHelper()
                        .getDao(CustomizedConfigurationItemTable.class).queryBuilder();
                final Where<CustomizedConfigurationItemTable, ?> whereConfig = queryBuilderConfig.where();
                whereConfig.eq("disabled", false);
                whereConfig.and();
                whereConfig.eq("type", CustomizedConfigurationItemTypeEnum.VISIT_PLAN_LAST_MODIFIABLE_TIME_FROM_TARGET_DATE);
                // Only the first enabled row of this type is used. With several such rows, which
                // one comes first depends on the database's row order, since no ordering is set.
                final CustomizedConfigurationItemTable lastModifiableTimeFromTargetDate = queryBuilderConfig.queryForFirst();
                // With no enabled config row, graceMillis keeps its earlier value. The
                // stored double is truncated to a long.
                if (lastModifiableTimeFromTargetDate != null) {
                    activity.graceMillis = (long) lastModifiableTimeFromTargetDate.getDoubleValue();
                }
            }
            final boolean loadByCurrentUser = activity.ownerIds == null;
            // One cell per day of the month, for example 29 in a leap-year February or 31 in
            // January. A day's index is its day of month minus one.
            final List<DayCellInfo> dayCells = new ArrayList<DayCellInfo>(activity.currentMonth.getActualMaximum(Calendar.DAY_OF_MONTH));

            // Pre-filled so that every day has a cell, even with no plans. Unset cells keep marked
            // false, color 0 and planId 0.
            for (int i = 0; i < activity.currentMonth.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
                dayCells.add(new DayCellInfo(activity));
            }

            if (loadByCurrentUser) {
                // nextMonth first serves as the exclusive upper bound of the month; the same
                // Calendar is reused below to read each plan's day.
                final Calendar nextMonth = Calendar.getInstance();
                // Half-open range: if currentMonth is 1 March 00:00, plans from that instant up
                // to, but not including, 1 April 00:00 are included.
                nextMonth.setTimeInMillis(activity.currentMonth.getTimeInMillis());
                nextMonth.add(Calendar.MONTH, 1);
                // 只取操作类型不小于 NONE 且小于 DRAFT_ADD 的计划，即不含草稿
                ArrayList<OperationTypeEnum> operationTypeEnums = new ArrayList<OperationTypeEnum>();
                for (OperationTypeEnum operationTypeEnum : OperationTypeEnum.values()) {
                    if (operationTypeEnum.getValue() >= OperationTypeEnum.NONE.getValue()
                            && operationTypeEnum.getValue() < OperationTypeEnum.DRAFT_ADD.getValue()) {
                        operationTypeEnums.add(operationTypeEnum);
                    }
                }
                final QueryBuilder<VisitPlanTable, ?> queryBuilder = activity.getDatabaseHelper()
                        .getDao(VisitPlanTable.class).queryBuilder();
                final Where<VisitPlanTable, ?> where = queryBuilder.where();
                where.eq("owner", activity.currentUser);
                where.and();
                where.eq("disabled", false);
                where.and();
                where.ge("targetDate", activity.currentMonth.getTimeInMillis());
                where.and();
                where.lt("targetDate", nextMonth.getTimeInMillis());
                where.and();
                where.in("operationType", operationTypeEnums);
                final List<VisitPlanTable> visitPlans = queryBuilder.query();

                if (visitPlans != null && !visitPlans.isEmpty()) {
                    // When several plans fall on the same day, the last one in query order sets
                    // that cell's color and planId.
                    for (final VisitPlanTable visitPlan : visitPlans) {
                        nextMonth.setTimeInMillis(visitPlan.getTargetDate());
                        // The day is read in the device's default time zone, so a plan dated the
                        // 15th fills cell 14.
                        final DayCellInfo dayCellInfo = dayCells.get(nextMonth.get(Calendar.DAY_OF_MONTH) - 1);
                        dayCellInfo.marked = true;
                        // Example: progress 100.0 gives -9837786 whatever the date. Progress 40
                        // with a target date before todayMillis gives -39065, and progress 40
                        // today or later gives -27605. Only exactly 100.0 counts as done.
                        dayCellInfo.color = 100.0 == visitPlan.getProgress() ? -9837786
                                : visitPlan.getTargetDate() < activity.todayMillis ?
                                -39065 : -27605;
                        dayCellInfo.planId = visitPlan.getId();
                    }
                }
            } else {
                // Subordinate mode loads counts only, never plan objects, so planId stays 0 in
                // every cell.
                final Dao<VisitPlanTable, Long> visitPlanDao = activity.getDatabaseHelper().getDao(VisitPlanTable.class);
                final Calendar nextMonth = Calendar.getInstance();
                nextMonth.setTimeInMillis(activity.currentMonth.getTimeInMillis());
                nextMonth.add(Calendar.MONTH, 1);
                // Boxed into a list for the in() filter on owner.
                final List<Long> ownerIdList = new ArrayList<Long>(activity.ownerIds.length);

                for (final long ownerId : activity.ownerIds) {
                    ownerIdList.add(ownerId);
                }
                // A whole-month count runs first, so the per-day loop, with one or two count
                // queries per day, runs only when the month has any plan. This branch filters on
                // owner, disabled and targetDate only, without the operationType condition used
                // above.
                final QueryBuilder<VisitPlanTable, Long> queryBuilder = visitPlanDao.queryBuilder().setCountOf(true);
                final Where<VisitPlanTable, Long> where = queryBuilder.where();
                where.in("owner", ownerIdList);
                where.and();
                where.eq("disabled", false);
                where.and();
                where.ge("targetDate", activity.currentMonth.getTimeInMillis());
                where.and();
                where.lt("targetDate", nextMonth.getTimeInMillis());

                if (queryBuilder.countOf() > 0) {
                    // Reset to the month start. The loop then advances it one day per cell, so
                    // dayMillis always belongs to the cell being filled.
                    nextMonth.setTimeInMillis(activity.currentMonth.getTimeInMillis());
                    for (final DayCellInfo dayCellInfo : dayCells) {
                        final long dayMillis = nextMonth.getTimeInMillis();
                        final QueryBuilder<VisitPlanTable, Long> dayQuery = visitPlanDao.queryBuilder().setCountOf(true);
                        final Where<VisitPlanTable, Long> dayWhere = dayQuery.where();
                        dayWhere.in("owner", ownerIdList);
                        dayWhere.and();
                        dayWhere.eq("disabled", false);
                        dayWhere.and();
                        // This is an exact match, so only plans whose stored targetDate equals the
                        // stepped day-start instant are counted. For example, a value at 1 March
                        // 09:00 does not equal 1 March 00:00.
                        dayWhere.eq("targetDate", dayMillis);
                        if (dayQuery.countOf() > 0) {
                            // 这天有计划，看计划中是否有未完成的
                            dayCellInfo.marked = true;
                            final QueryBuilder<VisitPlanTable, Long> unfinishedQuery = visitPlanDao.queryBuilder().setCountOf(true);
                            final Where<VisitPlanTable, Long> unfinishedWhere = unfinishedQuery.where();
                            unfinishedWhere.in("owner", ownerIdList);
                            unfinishedWhere.and();
                            unfinishedWhere.eq("disabled", false);
                            unfinishedWhere.and();
                            // Counts that day's plans whose progress is anything other than
                            // exactly 100.0.
                            unfinishedWhere.ne("progress", 100d);
                            unfinishedWhere.and();
                            unfinishedWhere.eq("targetDate", dayMillis);
                            // 全部完成时用完成色；有未完成的则按这天是否早于今天区分颜色
                            dayCellInfo.color = 0 == unfinishedQuery.countOf() ? -9837786
                                    : dayMillis < activity.todayMillis ? -39065
                                    : -27605;
                        }
                        // Calendar.add keeps the time of day, so each step lands on the next day's
                        // start even on days that are not 24 hours long.
                        nextMonth.add(Calendar.DAY_OF_MONTH, 1);
                    }
                }
            }
            // The month's list is stored under its start millis and replaces any earlier list for
            // that month. This happens even when the load has been abandoned.
            activity.dayCells.put(activity.currentMonth.getTimeInMillis(), dayCells);

            // A cleared loadThread means the load was abandoned. currentUser is cleared so the next run
            // reloads the user and the config.
            if (activity.loadThread == null) {
                activity.currentUser = null;
            } else {
                // The refresh touches views, so it is posted to the main thread rather than run on
                // this loader thread.
                activity.runOnUiThread(new RefreshCalendarRunnable(this));
            }
        } catch (Exception e) {
            // Any failure, including database errors, is logged. While the load is still wanted, an error
            // dialog is shown that closes the screen.
            LoggerManager.getInstance().getErrorLogger().log(e);
            // The second entry adds the activity's log tag and the exception text to the stack
            // trace logged above.
            LoggerManager.getInstance().getErrorLogger()
                    .log(activity.logTag + " load visit plans fail, err=" + e.toString());
            if (activity.loadThread == null) {
                activity.currentUser = null;
            } else {
                activity.runOnUiThread(new LoadErrorRunnable(this));
            }
        }
    }
}

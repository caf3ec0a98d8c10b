/*
 * Prepares, on a background thread, an editable plan in the local database and collects its
 * customers for display. It writes its results into the activity's shared fields: currentUser,
 * visitPlan, backupVisitPlan, savedPlanId, savedSelectedDate, lastModifiableTime and, through the
 * UI step, planCustomers. It then posts ShowVisitPlanRunnable to the UI thread, or
 * LoadErrorRunnable2 when anything throws. Because savedPlanId is set to the resolved plan, a
 * later run with visitPlan cleared reopens that same plan and makes no second copy.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.CustomizedConfigurationItemTypeEnum;
import com.zalronix.remotemanager.common.DistributedIDGenerator;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.VisitPlanStateEnum;
import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.common.offlinedb.CustomizedConfigurationItemTable;
import com.zalronix.remotemanager.common.offlinedb.VisitPlanCustomerTable;
import com.zalronix.remotemanager.common.offlinedb.VisitPlanTable;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.Calendar;
import java.util.List;

class LoadVisitPlanRunnable implements Runnable {
    final VisitPlanEditActivity activity;

    LoadVisitPlanRunnable(VisitPlanEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // On the first run (visitPlan null) the plan comes from one of three places: loaded by
        // savedPlanId, copied from visitPlanId into a new draft, or the user's draft for the
        // target day, found or created. After that, the plan's enabled customers are loaded.
        try {
            Dao<VisitPlanTable, Long> visitPlanDao = activity.getDatabaseHelper().getTableDao(VisitPlanTable.class);
            Dao<VisitPlanCustomerTable, Long> planCustomerDao = activity.getDatabaseHelper().getTableDao(VisitPlanCustomerTable.class);

            if (null == activity.visitPlan) {
                // currentUser is read once here and reused for id generation and ownership in
                // every branch below, so it must be set first.
                activity.currentUser = activity.getCurrentUser();

                // savedPlanId takes precedence over visitPlanId, and each counts only when
                // greater than 0.
                if (activity.savedPlanId > 0) {
                    activity.visitPlan = visitPlanDao.queryForId(activity.savedPlanId);

                    // A positive savedSelectedDate overrides the stored date; the row is written only
                    // when the two differ.
                    if (activity.savedSelectedDate > 0) {
                        if (activity.visitPlan.getTargetDate() != activity.savedSelectedDate) {
                            activity.visitPlan.setTargetDate(activity.savedSelectedDate);
                            visitPlanDao.update(activity.visitPlan);
                        }
                    }
                } else if (activity.visitPlanId > 0) {
                    // Editing an existing plan works on a copy: backupVisitPlan keeps the original
                    // row untouched, while the copy gets a fresh id from DistributedIDGenerator
                    // keyed on the user id and is inserted marked DRAFT_UPDATE.
                    activity.backupVisitPlan = visitPlanDao.queryForId(activity.visitPlanId);
                    activity.visitPlan = new VisitPlanTable(activity.backupVisitPlan);
                    activity.visitPlan.setId(DistributedIDGenerator.getId(activity.currentUser.getId()));
                    activity.visitPlan.setOperationType(OperationTypeEnum.DRAFT_UPDATE);
                    visitPlanDao.create(activity.visitPlan);

                    // Only the original's enabled customers are copied; disabled ones are left
                    // behind.
                    QueryBuilder<VisitPlanCustomerTable, Long> queryBuilder = planCustomerDao.queryBuilder();

                    Where<VisitPlanCustomerTable, Long> where = queryBuilder.where();
                    where.eq("visitPlan", activity.backupVisitPlan);
                    where.and();
                    where.eq("disabled", false);

                    List<VisitPlanCustomerTable> planCustomers = queryBuilder.query();
                    if ((null != planCustomers) &&
                            (!planCustomers.isEmpty())) {
                        for (VisitPlanCustomerTable planCustomer : planCustomers) {
                            // Each copied customer gets its own new id and points at the draft, so
                            // the original plan's customer rows stay as they were.
                            VisitPlanCustomerTable newPlanCustomer = new VisitPlanCustomerTable(planCustomer);
                            newPlanCustomer.setId(DistributedIDGenerator.getId(activity.currentUser.getId()));
                            newPlanCustomer.setVisitPlan(activity.visitPlan);
                            planCustomerDao.create(newPlanCustomer);
                        }

                        // The refresh reloads the draft row from the database after its customers
                        // have been inserted.
                        visitPlanDao.refresh(activity.visitPlan);
                    }
                } else {
                    long expectedDate = activity.visitPlanDate;

                    // A visitPlanDate of 0 means no date was passed, so local midnight of today is
                    // used; a call at 15:42:10.500, for example, yields that day's 00:00:00.000 in
                    // the default time zone.
                    if (0 == expectedDate) {
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.MILLISECOND, 0);
                        cal.set(Calendar.SECOND, 0);
                        cal.set(Calendar.MINUTE, 0);
                        cal.set(Calendar.HOUR_OF_DAY, 0);

                        expectedDate = cal.getTimeInMillis();
                    }

                    // The draft for a day is the first enabled DRAFT_ADD plan owned by the current
                    // user whose target date matches expectedDate to the millisecond.
                    QueryBuilder<VisitPlanTable, Long> queryBuilder = visitPlanDao.queryBuilder();
                    Where<VisitPlanTable, Long> where = queryBuilder.where();
                    where.eq("operationType", OperationTypeEnum.DRAFT_ADD);
                    where.and();
                    where.eq("targetDate", expectedDate);
                    where.and();
                    where.eq("owner", activity.currentUser);
                    where.and();
                    where.eq("disabled", false);
                    activity.visitPlan = queryBuilder.queryForFirst();

                    // With no such draft, a new one is created, with the current user as both
                    // creator and owner and with the state TO_REVIEW, so later queries for that
                    // day find it.
                    if (null == activity.visitPlan) {
                        activity.visitPlan = new VisitPlanTable();
                        activity.visitPlan.setId(DistributedIDGenerator.getId(activity.currentUser.getId()));
                        activity.visitPlan.setOperationType(OperationTypeEnum.DRAFT_ADD);
                        activity.visitPlan.setCreator(activity.currentUser);
                        activity.visitPlan.setOwner(activity.currentUser);
                        activity.visitPlan.setTargetDate(expectedDate);
                        activity.visitPlan.setState(VisitPlanStateEnum.TO_REVIEW);

                        visitPlanDao.create(activity.visitPlan);
                    }
                }

                // From here on savedPlanId points at the resolved plan, whichever branch produced
                // it.
                activity.savedPlanId = activity.visitPlan.getId();
                activity.savedSelectedDate = activity.visitPlan.getTargetDate();

                // The enabled item of type VISIT_PLAN_LAST_MODIFIABLE_TIME_FROM_TARGET_DATE
                // supplies lastModifiableTime. Its double value is truncated to a long, so
                // 3600000.9 becomes 3600000. Without such an item, the field keeps its prior
                // value.
                Dao<CustomizedConfigurationItemTable, Long> itemDao = activity.getDatabaseHelper().getTableDao(CustomizedConfigurationItemTable.class);

                QueryBuilder<CustomizedConfigurationItemTable, Long> queryBuilder = itemDao.queryBuilder();
                Where<CustomizedConfigurationItemTable, Long> where = queryBuilder.where();
                where.eq("disabled", false);
                where.and();
                where.eq("type", CustomizedConfigurationItemTypeEnum.VISIT_PLAN_LAST_MODIFIABLE_TIME_FROM_TARGET_DATE);

                CustomizedConfigurationItemTable item = queryBuilder.queryForFirst();
                if (null != item)
                    activity.lastModifiableTime = (long) item.getDoubleValue();
            }

            // This part runs on every call, so a reload after edits picks up the current enabled
            // customers, ordered by planedOrder ascending.
            QueryBuilder<VisitPlanCustomerTable, Long> queryBuilder = planCustomerDao.queryBuilder().orderBy("planedOrder", true);

            Where<VisitPlanCustomerTable, Long> where = queryBuilder.where();
            where.eq("visitPlan", activity.visitPlan);
            where.and();
            where.eq("disabled", false);

            List<VisitPlanCustomerTable> planCustomers = queryBuilder.query();
            if ((null != planCustomers) &&
                    (!planCustomers.isEmpty())) {
                Dao<CustomerTable, Long> customerDao = activity.getDatabaseHelper().getTableDao(CustomerTable.class);

                for (VisitPlanCustomerTable planCustomer : planCustomers) {
                    // Refreshing each customer fills in fields such as the name that the list rows
                    // display.
                    customerDao.refresh(planCustomer.getCustomer());
                }
            }

            // The check comes after all queries, so an abandoned run still reads and writes the
            // database but never touches the screen.
            if (null == activity.workThread) { //线程被放弃
                activity.visitPlan = null;
                return;
            }

            // planCustomers may be null or empty here; ShowVisitPlanRunnable then hides the list.
            activity.runOnUiThread(new ShowVisitPlanRunnable(this, planCustomers));
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().logError(activity.logTag + " load visit plan fail, err=" + e.toString());

            // Any exception ends in the error dialog, including a missing row for savedPlanId,
            // which leaves visitPlan null.
            activity.runOnUiThread(new LoadErrorRunnable2(this));
        }
    }
}

/*
 * Loads a visit plan and its customers from the local ORMLite database off the UI thread and posts
 * ApplyVisitPlanTask with the result. On the first run, when the activity holds no plan yet, it
 * also loads the current user, the plan and its owner. That run also reads the configured
 * modifiable and approvable time offsets and decides whether the current user may approve; later
 * runs only reload the customer list, with approval off. Each enabled plan customer has its
 * customer refreshed and its first enabled execution for this plan looked up, which together form
 * one VisitPlanItem. On failure it logs the error, then either clears the plan when no load thread
 * is set or posts LoadErrorRunnable3.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.CustomizedConfigurationItemTypeEnum;
import com.zalronix.remotemanager.common.PermissionActionEnum;
import com.zalronix.remotemanager.common.PermissionResourceEnum;
import com.zalronix.remotemanager.common.VisitPlanStateEnum;
import com.zalronix.remotemanager.common.microrbac.MicroPermission;
import com.zalronix.remotemanager.common.microrbac.MicroResource;
import com.zalronix.remotemanager.common.microrbac.MicroSecurityManager;
import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.common.offlinedb.CustomizedConfigurationItemTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.common.offlinedb.VisitPlanCustomerTable;
import com.zalronix.remotemanager.common.offlinedb.VisitPlanExecutionTable;
import com.zalronix.remotemanager.common.offlinedb.VisitPlanTable;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class LoadVisitPlanTask2 implements Runnable {
    final VisitPlanViewActivity activity;

    LoadVisitPlanTask2(VisitPlanViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            boolean canApprove = true;
            // Captured before visitPlan is assigned below, because after that assignment the null
            // check would no longer mark this run as the first load.
            boolean isFirstLoad = this.activity.visitPlan == null;
            Dao planDao = this.activity.getDatabaseHelper().getTableDao(VisitPlanTable.class);
            Dao planCustomerDao = this.activity.getDatabaseHelper().getTableDao(VisitPlanCustomerTable.class);
            if (this.activity.visitPlan == null) {
                this.activity.currentUser = this.activity.getCurrentUser();
                this.activity.visitPlan = (VisitPlanTable) planDao.queryForId(this.activity.visitPlanId);
                // ORMLite refresh loads the owner's row into the owner object, whose id and
                // organization the checks below read.
                this.activity.getDatabaseHelper().getTableDao(UserTable.class).refresh(this.activity.visitPlan.getOwner());
                Dao configDao = this.activity.getDatabaseHelper().getTableDao(CustomizedConfigurationItemTable.class);
                QueryBuilder builder = configDao.queryBuilder();
                Where where = builder.where();
                where.eq("disabled", false);
                where.and();
                where.eq("type", CustomizedConfigurationItemTypeEnum.VISIT_PLAN_LAST_MODIFIABLE_TIME_FROM_TARGET_DATE);
                CustomizedConfigurationItemTable modifiableItem = (CustomizedConfigurationItemTable) builder.queryForFirst();
                if (modifiableItem != null) {
                    // The double value is cast to a long millisecond offset, which drops any
                    // fraction; with no enabled item, the activity keeps its previous value.
                    this.activity.lastModifiableTime = (long) modifiableItem.getDoubleValue();
                }

                builder = configDao.queryBuilder();
                where = builder.where();
                where.eq("disabled", false);
                where.and();
                where.eq("type", CustomizedConfigurationItemTypeEnum.VISIT_PLAN_LAST_APPROVABLE_TIME_FROM_TARGET_DATE);
                CustomizedConfigurationItemTable approvableItem = (CustomizedConfigurationItemTable) builder.queryForFirst();
                // Example: a target date T with an offset of 86400000 keeps approval open until T
                // plus one day, if the other conditions hold.
                if (approvableItem != null) {
                    // Offset from the target date up to which the plan may be approved; used in
                    // the check below.
                    this.activity.lastApprovableTime = (long) approvableItem.getDoubleValue();
                }

                // Only another user's plan that awaits review and is still within the approvable time can be approved
                if (this.activity.visitPlan.getOwner().getId() != this.activity.currentUser.getId()
                        && VisitPlanStateEnum.TO_REVIEW == this.activity.visitPlan.getState()
                        && System.currentTimeMillis() < this.activity.visitPlan.getTargetDate() + this.activity.lastApprovableTime) {
                    MicroResource resource = new MicroResource(PermissionResourceEnum.VISIT_PLAN.getName(), 2, 1);
                    MicroPermission permission = new MicroPermission(resource, PermissionActionEnum.APPROVE.getName());
                    // The permission is checked in the plan owner's organization, not the current
                    // user's, and failing it turns approval off.
                    if (!MicroSecurityManager.getInstance().getSubject(this.activity.currentUser.getId())
                            .isPermittedInOrganization(this.activity.visitPlan.getOwner().getOwnerOrganization().getId(), permission)) {
                        canApprove = false;
                    }
                } else {
                    canApprove = false;
                }
            } else {
                // Reloads keep approval off, and ApplyVisitPlanTask leaves the approve and deny
                // buttons untouched when isNew is false.
                canApprove = false;
            }

            // Always a list, left empty when the plan has no enabled customers.
            ArrayList items = new ArrayList();
            QueryBuilder builder = planCustomerDao.queryBuilder();
            Where where = builder.where();
            where.eq("visitPlan", this.activity.visitPlan);
            where.and();
            where.eq("disabled", false);
            List planCustomers = builder.query();
            if (planCustomers != null && !planCustomers.isEmpty()) {
                Dao customerDao = this.activity.getDatabaseHelper().getTableDao(CustomerTable.class);
                Dao executionDao = this.activity.getDatabaseHelper().getTableDao(VisitPlanExecutionTable.class);
                Iterator iterator = planCustomers.iterator();

                while (iterator.hasNext()) {
                    VisitPlanCustomerTable planCustomer = (VisitPlanCustomerTable) iterator.next();
                    // The customer is refreshed so that its name and id are loaded for the list
                    // row and for click handling.
                    customerDao.refresh(planCustomer.getCustomer());
                    QueryBuilder executionBuilder = executionDao.queryBuilder();
                    Where executionWhere = executionBuilder.where();
                    executionWhere.eq("disabled", false);
                    executionWhere.and();
                    executionWhere.eq("customer", planCustomer.getCustomer());
                    executionWhere.and();
                    executionWhere.eq("visitPlan", this.activity.visitPlan);
                    VisitPlanItem item = new VisitPlanItem(this.activity);
                    item.customerTable = planCustomer;
                    // queryForFirst gives null when no enabled execution exists, and the adapter
                    // shows that row as not visited.
                    item.executionTable = (VisitPlanExecutionTable) executionBuilder.queryForFirst();
                    items.add(item);
                }
            }

            // All view changes happen in the posted task because this method runs off the UI
            // thread.
            this.activity.runOnUiThread(new ApplyVisitPlanTask(this, isFirstLoad, canApprove, items));
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().logMessage(this.activity.logTag + " load visit plan fail, err=" + e.toString());
            // With no load thread set, no dialog is shown, and clearing visitPlan makes the next
            // run a first load again.
            if (this.activity.loadThread == null) {
                this.activity.visitPlan = null;
            } else {
                this.activity.runOnUiThread(new LoadErrorRunnable3(this));
            }
        }
    }
}

/*
 * Runs on the UI thread with the result of LoadVisitPlanTask2 and applies it to
 * VisitPlanViewActivity. It first closes the loading dialog. Only on the first load does it set
 * the title, the edit, delete, approve and deny controls and the target date, and create a fresh
 * CustomerListAdapter for the list. Every run then stores the loaded items as the activity's
 * customer list, hides the list when it is empty and tells the adapter to redraw, so a run with
 * isNew false relies on the adapter made by an earlier first-load run.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.common.VisitPlanStateEnum;
import com.zalronix.remotemanager.enterpriseedition.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Holds the values computed off the UI thread so they can be applied to the views in one posted
 * step.
 */
class ApplyVisitPlanTask implements Runnable {
    final boolean canApprove;
    /**
     * Raw list of VisitPlanItem objects built by the loader, which passes an empty list when the
     * plan has no enabled customers.
     */
    final ArrayList customers;
    /**
     * True when the activity held no plan before the loader ran.
     */
    final boolean isNew;
    final LoadVisitPlanTask2 loader;

    ApplyVisitPlanTask(LoadVisitPlanTask2 loader, boolean isNew, boolean canApprove, ArrayList customers) {
        this.loader = loader;
        this.isNew = isNew;
        this.canApprove = canApprove;
        this.customers = customers;
    }

    @Override
    public void run() {
        // Dismisses only a showing dialog and drops the reference, so later runs skip this step.
        if (!(this.loader.activity.loadingDialog == null || !this.loader.activity.loadingDialog.isShowing())) {
            this.loader.activity.loadingDialog.dismiss();
            this.loader.activity.loadingDialog = null;
        }
        if (this.isNew) {
            if (this.loader.activity.forVisiting) {
                this.loader.activity.titleView.setText("从计划中选择客户拜访");
            } else {
                this.loader.activity.titleView.setText(this.loader.activity.getString(R.string.visit_plan) + " "
                        + this.loader.activity.visitPlan.getState().getName());
            }
            // Edit and delete appear only for the owner, outside visiting mode, on a plan not yet
            // approved, and before targetDate + lastModifiableTime. Example: target T with offset
            // 3600000 hides them from T plus one hour on.
            if (this.loader.activity.forVisiting
                    || this.loader.activity.currentUser.getId() != this.loader.activity.visitPlan.getOwner().getId()
                    || VisitPlanStateEnum.APPROVED == this.loader.activity.visitPlan.getState()
                    || System.currentTimeMillis() >= this.loader.activity.visitPlan.getTargetDate()
                            + this.loader.activity.lastModifiableTime) {
                this.loader.activity.editIcon.setVisibility(View.GONE);
                this.loader.activity.deleteIcon.setVisibility(View.GONE);
            } else {
                this.loader.activity.editIcon.setVisibility(View.VISIBLE);
                this.loader.activity.deleteIcon.setVisibility(View.VISIBLE);
            }
            // canApprove already combines ownership, plan state, the approvable time window and
            // the permission check worked out by the loader.
            if (this.canApprove) {
                this.loader.activity.approveButton.setVisibility(View.VISIBLE);
                this.loader.activity.denyButton.setVisibility(View.VISIBLE);
            } else {
                this.loader.activity.approveButton.setVisibility(View.GONE);
                this.loader.activity.denyButton.setVisibility(View.GONE);
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(this.loader.activity.visitPlan.getTargetDate());
            this.loader.activity.targetDateView.setText(VisitPlanViewActivity.formatDate(calendar));
            // The adapter is created only here, so it exists after the first load and later loads
            // reuse it.
            this.loader.activity.customerAdapter = new CustomerListAdapter(this.loader.activity);
            this.loader.activity.customerListView.setAdapter(this.loader.activity.customerAdapter);
        }
        // The adapter reads this field directly, so it must be assigned before
        // notifyDataSetChanged for the new rows to appear.
        this.loader.activity.customers = this.customers;
        if (this.loader.activity.customers == null || this.loader.activity.customers.isEmpty()) {
            this.loader.activity.customerListView.setVisibility(View.GONE);
        } else {
            this.loader.activity.customerListView.setVisibility(View.VISIBLE);
        }
        this.loader.activity.customerAdapter.notifyDataSetChanged();
    }
}

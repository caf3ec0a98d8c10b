/*
 * Runs on the UI thread after LoadVisitPlanRunnable succeeds. It closes the waiting dialog, shows
 * the plan's target date and installs the loaded customers as the activity's planCustomers. It
 * then shows or hides the customer list.
 */
package com.zalronix.remotemanager;

import android.view.View;

import java.util.Calendar;
import java.util.List;

class ShowVisitPlanRunnable implements Runnable {
    final LoadVisitPlanRunnable loader;
    final List customers;

    ShowVisitPlanRunnable(LoadVisitPlanRunnable loader, List customers) {
        this.loader = loader;
        this.customers = customers;
    }

    @Override
    public void run() {
        if ((loader.activity.waitingDialog != null) && (loader.activity.waitingDialog.isShowing())) {
            loader.activity.waitingDialog.dismiss();
            loader.activity.waitingDialog = null;
        }

        Calendar cal = Calendar.getInstance();
        // The loader set savedSelectedDate from the plan, so this is the plan's target date.
        cal.setTimeInMillis(loader.activity.savedSelectedDate);

        loader.activity.tvTargetDate.setText(VisitPlanViewActivity.formatDate(cal));

        loader.activity.planCustomers = customers;

        if ((loader.activity.planCustomers != null) &&
                (!loader.activity.planCustomers.isEmpty())) {
            loader.activity.lvCustomers.setVisibility(View.VISIBLE);

            // The adapter is created only on the first show; later reloads reuse it and only
            // notify it, because it reads planCustomers from the activity.
            if (loader.activity.lvCustomers.getAdapter() == null) {
                loader.activity.customerAdapter = new VisitPlanCustomerAdapter(loader.activity);
                loader.activity.lvCustomers.setAdapter(loader.activity.customerAdapter);
            } else {
                loader.activity.customerAdapter.notifyDataSetChanged();
            }
        } else {
            loader.activity.lvCustomers.setVisibility(View.GONE);
        }
    }
}

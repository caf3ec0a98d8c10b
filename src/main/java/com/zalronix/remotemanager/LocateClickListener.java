/*
 * Starts locating when the position button is pressed. It shows a wait dialog that cannot be
 * cancelled, then starts a new LocationHelper and passes it a LocateResultListener. That listener
 * later reads activity.pendingDialog and activity.submitter, so both are set here first.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.amap.api.services.geocoder.GeocodeSearch;
import com.zalronix.remotemanager.util.LocationCallback;
import com.zalronix.remotemanager.util.LocationHelper;
import com.zalronix.remotemanager.view.WaitingDialog;

class LocateClickListener implements View.OnClickListener {
    final PromotionActivityReportEditActivity activity;

    LocateClickListener(PromotionActivityReportEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog is stored on the activity so that AddressUpdateRunnable or
        // LocateFailedRunnable can dismiss it later.
        activity.pendingDialog = new WaitingDialog(activity.getContext(), "正在定位，请稍候");
        activity.pendingDialog.setCancelable(false);
        activity.pendingDialog.show();

        GeocodeSearch search = new GeocodeSearch(activity.getContext());

        // A fresh helper replaces any earlier one in submitter; LocateResultListener cancels it
        // through this field.
        activity.submitter = new LocationHelper();
        LocationCallback callback = new LocateResultListener(this);
        activity.submitter.startLocation(callback, 180000L);
    }
}

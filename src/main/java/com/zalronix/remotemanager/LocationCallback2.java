/*
 * Receives the outcome of a location request for one form field. A fix is written as a new
 * DynamicFormLocationTable row and attached to the field state. LocationUpdateRunnable then shows
 * it in the TextView on the UI thread. If the row was stored, the attribute is linked to it by
 * foreign id and saved. A finish without a fix only shows a retry toast.
 */
package com.zalronix.remotemanager;

import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.zalronix.remotemanager.common.DistributedIDGenerator;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormLocationTable;
import com.zalronix.remotemanager.util.LocationCallback;
import com.zalronix.remotemanager.util.LoggerManager;

class LocationCallback2 implements LocationCallback {
    final DynamicFormActivity activity;
    final DynamicFormState holder;
    final TextView view;

    LocationCallback2(DynamicFormActivity activity, DynamicFormState state, TextView textView) {
        this.activity = activity;
        this.holder = state;
        this.view = textView;
    }

    @Override
    public void onFinish() {
        // This is the failure path: no row is written and holder.location keeps whatever it held
        // before.
        this.activity.showToast("定位失败, 请重试!");
    }

    @Override
    public void onTick(long millis) {
    }

    @Override
    public void onLocation(AMapLocation location) {
        // Further location updates are cancelled before this fix is stored.
        this.activity.locationHelper.cancelLocation();
        DynamicFormLocationTable l = new DynamicFormLocationTable();
        // The row id comes from DistributedIDGenerator keyed by the current user id, and the same
        // user id is copied into userId.
        l.setId(DistributedIDGenerator.getId(this.activity.currentUser.getId()));
        l.setUserId(this.activity.currentUser.getId());
        l.setUserName(this.activity.currentUser.getName());
        l.setCreateTime(location.getTime());
        l.setLatitude(location.getLatitude());
        l.setLongitude(location.getLongitude());
        l.setAccuracy(location.getAccuracy());
        l.setProvider(location.getProvider());
        l.setAddress(location.getAddress());
        try {
            // A failed insert is logged and leaves the field without a location.
            this.activity.getDatabaseHelper().getDao(DynamicFormLocationTable.class).create(l);
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().log(e);
            l = null;
        }
        // holder.location is set even when null, so the view is refreshed from what was stored,
        // including null after a failed insert.
        this.holder.location = l;
        this.activity.runOnUiThread(new LocationUpdateRunnable(this));
        // Only a stored row is linked: the attribute's foreign id points at the new location row,
        // then the attribute is created or updated, and a failure there is logged twice, as the
        // exception and as tagged text.
        if (l != null) {
            this.holder.attribute.setForeignTableId(l.getId());
            try {
                this.activity.getDatabaseHelper().getDao(DynamicFormAttributeTable.class).createOrUpdate(this.holder.attribute);
            } catch (Exception e2) {
                LoggerManager.getInstance().getErrorLogger().log(e2);
                LoggerManager.getInstance().getErrorLogger().log(this.activity.logTag + " save location result fail, err=" + e2.toString());
            }
        }
    }
}

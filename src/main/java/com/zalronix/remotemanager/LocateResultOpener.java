/*
 * Runs on the UI thread when a location attempt finishes. It closes the waiting dialog, then
 * either reports the failure or moves on to the visiting customer list.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;

import com.zalronix.remotemanager.view.DialogBuilder;

class LocateResultOpener implements Runnable {
    final LocationResultHandler owner;

    LocateResultOpener(LocationResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (null != owner.owner.activity.loadingDialog && owner.owner.activity.loadingDialog.isShowing()) {
            owner.owner.activity.loadingDialog.dismiss();
            // Clearing the field makes later checks see that no dialog is open.
            owner.owner.activity.loadingDialog = null;
        }

        // A null location means no fix was stored on the activity, so the user gets an alert
        // suggesting network and GPS instead.
        if (null == owner.owner.activity.location) {
            new DialogBuilder(owner.owner.activity.getContext()).setMessage("暂时无法定位，建议开启网络和GPS后在室外重试。")
                    .setPositiveButton("确定", new AlertOkListener(LocateResultOpener.this)).show();
        }
        else {
            Intent intent = new Intent(owner.owner.activity.getContext(), CustomerListForManagingActivity.class);
            Bundle bundle = new Bundle();
            // The list opens in visiting mode with the current coordinates, and this activity
            // finishes so that back navigation skips it.
            bundle.putBoolean("forVisiting", true);
            bundle.putDouble("currLatitude", owner.owner.activity.location.getLatitude());
            bundle.putDouble("currLongitude", owner.owner.activity.location.getLongitude());
            intent.putExtras(bundle);
            owner.owner.activity.startActivity(intent);
            owner.owner.activity.finish();
        }
    }
}

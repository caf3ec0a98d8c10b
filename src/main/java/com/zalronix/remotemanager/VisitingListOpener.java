/*
 * Runs on the UI thread after a location fix. It closes the waiting dialog if that dialog is still
 * showing, then opens the customer list in visiting mode with the fix's coordinates and finishes
 * the current activity.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;

class VisitingListOpener implements Runnable {
    final LocationResultHandler owner;

    VisitingListOpener(LocationResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (null != owner.owner.activity.loadingDialog && owner.owner.activity.loadingDialog.isShowing()) {
            owner.owner.activity.loadingDialog.dismiss();
            owner.owner.activity.loadingDialog = null;
        }

        Intent intent = new Intent(owner.owner.activity.getContext(), CustomerListForManagingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("forVisiting", true);
        // Relies on the activity's location already being set; LocationResultHandler stores it
        // before posting this task.
        bundle.putDouble("currLatitude", owner.owner.activity.location.getLatitude());
        bundle.putDouble("currLongitude", owner.owner.activity.location.getLongitude());
        intent.putExtras(bundle);
        owner.owner.activity.startActivity(intent);
        owner.owner.activity.finish();
    }
}

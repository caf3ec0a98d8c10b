/*
 * UI-thread step of a location result: it closes any loading dialog, clears that field, and writes
 * the formatted holder.location into the field's TextView.
 */
package com.zalronix.remotemanager;

class LocationUpdateRunnable implements Runnable {
    final LocationCallback2 parent;

    LocationUpdateRunnable(LocationCallback2 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (this.parent.activity.mLoadingDialog != null && this.parent.activity.mLoadingDialog.isShowing()) {
            this.parent.activity.mLoadingDialog.dismiss();
            this.parent.activity.mLoadingDialog = null;
        }
        this.parent.view.setText(DynamicFormActivity.formatLocation(this.parent.holder.location));
    }
}

/*
 * Runs on the UI thread after a location fix. It closes the locating wait dialog if it is still
 * showing, then puts the report's new address into positionText.
 */
package com.zalronix.remotemanager;

class AddressUpdateRunnable implements Runnable {
    final LocateResultListener callback;

    AddressUpdateRunnable(LocateResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.locateClick.activity.pendingDialog != null && callback.locateClick.activity.pendingDialog.isShowing()) {
            callback.locateClick.activity.pendingDialog.dismiss();
            // Clearing the field keeps a later check from finding a dialog that is already
            // dismissed.
            callback.locateClick.activity.pendingDialog = null;
        }
        callback.locateClick.activity.positionText.setText(callback.locateClick.activity.report.getAddress());
    }
}

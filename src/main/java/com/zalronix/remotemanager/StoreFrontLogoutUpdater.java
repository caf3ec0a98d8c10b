/*
 * Runs on the UI thread when the initializer's poll reports an expired token. It dismisses any
 * showing loading dialog and then calls logout(true) on the query activity.
 */
package com.zalronix.remotemanager;

class StoreFrontLogoutUpdater implements Runnable {
    StoreFrontLogoutUpdater(StoreFrontInitializer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (null != owner.activity.loadingDialog && owner.activity.loadingDialog.isShowing()) {
            owner.activity.loadingDialog.dismiss();
            owner.activity.loadingDialog = null;
        }
        owner.activity.logout(true);
    }

    private final StoreFrontInitializer owner;
}

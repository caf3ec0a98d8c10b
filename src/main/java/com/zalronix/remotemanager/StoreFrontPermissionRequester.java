/*
 * Runs on the UI thread as the initializer's final step. It dismisses the loading dialog, sets up
 * the user selector for read access on the visitation resource with role values 2 and 1, and then
 * sets hasPermission on the activity.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.PermissionActionEnum;
import com.zalronix.remotemanager.common.PermissionResourceEnum;

import java.util.ArrayList;
import java.util.List;

class StoreFrontPermissionRequester implements Runnable {
    StoreFrontPermissionRequester(StoreFrontInitializer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Dismissal happens here because this runnable is posted through runOnUiThread, while the
        // initializer itself runs off the UI thread.
        if (null != owner.activity.loadingDialog && owner.activity.loadingDialog.isShowing()) {
            owner.activity.loadingDialog.dismiss();
            owner.activity.loadingDialog = null;
        }

        ArrayList<Integer> roles = new ArrayList<>();
        roles.add(2);
        roles.add(1);

        owner.activity.userSelector.setup(owner.activity, PermissionResourceEnum.VISITATION.getName(),
                PermissionActionEnum.READ.getName(), roles, false, true);
        // Set only after setup returns.
        owner.activity.hasPermission = true;
    }

    private final StoreFrontInitializer owner;
}

/*
 * Posted to the UI thread when StatisticCacheInitTask ends: it closes the loading dialog, sets up
 * the organization and user selector for read access to orders, and marks the data as loaded.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.PermissionActionEnum;
import com.zalronix.remotemanager.common.PermissionResourceEnum;

import java.util.ArrayList;

class QueryReadyRunnable implements Runnable {

    final StatisticCacheInitTask loadTask;

    QueryReadyRunnable(StatisticCacheInitTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        if (loadTask.activity.loadingDialog != null && loadTask.activity.loadingDialog.isShowing()) {
            loadTask.activity.loadingDialog.dismiss();
            loadTask.activity.loadingDialog = null;
        }

        ArrayList<Integer> permissionLevels = new ArrayList<Integer>();
        // Only one permission level is passed.
        permissionLevels.add(2);
        loadTask.activity.orgUserSelector.setup(loadTask.activity,
                PermissionResourceEnum.ORDER.getName(),
                PermissionActionEnum.READ.getName(),
                permissionLevels,
                true,
                false);
        // dataLoaded is set last, once the selector is ready.
        loadTask.activity.dataLoaded = true;
    }
}

/*
 * Reloads the customized configuration from the home activity's database helper first, so the
 * following visibility update reflects the freshly loaded configuration.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.util.CustomizedConfigurationAccessManager;

class ReloadHomeTask implements Runnable {
    final HomeActivity activity;

    ReloadHomeTask(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    public void run() {
        CustomizedConfigurationAccessManager.reload(this.activity.getDatabaseHelper());
        this.activity.updateModuleVisibility();
    }
}

package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.common.CustomizedConfigurationItemTypeEnum;
import com.zalronix.remotemanager.util.CustomizedConfigurationAccessManager;
import com.zalronix.remotemanager.util.LoggerManager;

class FlipperBarVisibilityTask implements Runnable {
    final HomeActivity activity;
    final boolean visible;

    FlipperBarVisibilityTask(HomeActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void run() {
        try {
            if (visible) {
                activity.userStatisticLayout.setVisibility(View.VISIBLE);
                if (!CustomizedConfigurationAccessManager.getInstance().getEnabledModules()
                        .contains(CustomizedConfigurationItemTypeEnum.MODULE_ORDER_ENABLE)) {
                    activity.storeFrontStatisticLayout.setVisibility(View.GONE);
                }
                activity.flipperBar.setVisibility(View.VISIBLE);
                if (activity.selectedColor == 0 && activity.unselectedColor == 0) {
                    activity.selectedColor = activity.dailyWorkTab.getCurrentTextColor();
                    activity.unselectedColor = activity.managementTab.getCurrentTextColor();
                }
            } else {
                activity.flipperBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().log(activity.logTag + " set mLlFlipperBar visibility fail, err=" + e.toString());
        }
    }
}

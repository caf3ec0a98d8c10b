/*
 * Closes the loading dialog if it is open, then gives the candidate list and the activity's
 * current search key to the customer map view.
 */
package com.zalronix.remotemanager;

import java.util.ArrayList;

class ShowCandidatesUiTask implements Runnable {
    final ArrayList candidates;
    final CustomerListForManagingActivity activity;

    ShowCandidatesUiTask(CustomerListForManagingActivity a, ArrayList c) {
        activity = a;
        candidates = c;
    }

    // 显示客户列表
    @Override
    public void run() {
        // The dialog is nulled after dismissal so the activity holds no closed dialog.
        if (null != activity.loadingDialog && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
            activity.loadingDialog = null;
        }

        activity.customerMapView.setCandidates(candidates);
        activity.customerMapView.setSearchKey(activity.searchKey);
    }
}

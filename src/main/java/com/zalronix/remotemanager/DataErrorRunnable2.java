/*
 * Shows a data error dialog for the visit activity, first closing any loading dialog that is still
 * showing. Confirming the dialog finishes the activity through DataErrorConfirmListener.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class DataErrorRunnable2 implements Runnable {

    public DataErrorRunnable2(VisitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The reference is cleared after dismissal so that later checks on the activity find no
        // loading dialog.
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
            activity.loadingDialog = null;
        }

        new DialogBuilder(activity.getContext())
                .setMessage("数据异常，请重启应用或重置数据后再试")
                .setPositiveButton("确定", new DataErrorConfirmListener(DataErrorRunnable2.this))
                .show();
    }

    final VisitActivity activity;
}

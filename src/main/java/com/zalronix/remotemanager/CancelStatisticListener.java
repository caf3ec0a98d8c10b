package com.zalronix.remotemanager;

import android.content.DialogInterface;

class CancelStatisticListener implements DialogInterface.OnCancelListener {
    final ProductInOrderStatisticActivity activity;

    CancelStatisticListener(ProductInOrderStatisticActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        // Setting queryThread to null is the signal StatisticsLoader polls between steps to
        // abandon its work. The interrupt is only best effort.
        if (activity.queryThread != null) {
            try {
                activity.queryThread.interrupt();
            } catch (Exception ignore) {
            }
            activity.queryThread = null;
        }
        activity.loadingDialog = null;
        activity.finish();
    }
}

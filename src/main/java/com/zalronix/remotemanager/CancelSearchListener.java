/*
 * Handles cancelling the POI search dialog. If no candidate markers are shown, the adding activity
 * is closed; otherwise the running search thread is interrupted and cleared.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class CancelSearchListener implements DialogInterface.OnCancelListener {
    final CustomerListForAddingActivity activity;

    CancelSearchListener(CustomerListForAddingActivity activity) {
        this.activity = activity;
    }

    // 取消POI搜索
    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        if (null == activity.candidateMarkers || activity.candidateMarkers.isEmpty()) {
            activity.finish();
            return;
        }

        // PoiSearchTask sets searchThread to null when it ends, so interrupt can throw here; any
        // such exception is dropped.
        try {
            activity.searchThread.interrupt();
            activity.searchThread = null;
        } catch (Exception e) {
        }
    }
}

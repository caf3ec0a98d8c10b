/*
 * Runs on the UI thread once history visits have loaded: it dismisses the loading dialog and
 * attaches a fresh adapter that reads the activity's visits.
 */
package com.zalronix.remotemanager;

import android.view.View;

class HistoryVisitsLoadedUpdater implements Runnable {
    HistoryVisitsLoadedUpdater(HistoryVisitsLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (null != owner.activity.loadingDialog && owner.activity.loadingDialog.isShowing()) {
            owner.activity.loadingDialog.dismiss();
            owner.activity.loadingDialog = null;
        }

        // An empty result hides the list entirely instead of showing it empty.
        owner.activity.visitsList.setVisibility(owner.activity.visits.isEmpty() ? View.GONE : View.VISIBLE);
        owner.activity.visitsList.setAdapter(new HistoryVisitAdapter(owner.activity));
    }

    private final HistoryVisitsLoader owner;
}

/*
 * UI-thread task posted when no enabled summary items are configured: it dismisses and clears a
 * showing loading dialog and hides the summary layout, leaving nothing to render.
 */
package com.zalronix.remotemanager;

import android.view.View;

class StatisticSummaryHideTask implements Runnable {

    private final StatisticSummaryLoader owner;
    
    StatisticSummaryHideTask(StatisticSummaryLoader owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        if (null != this.owner.activity.loadingDialog && this.owner.activity.loadingDialog.isShowing()) {
            this.owner.activity.loadingDialog.dismiss();
            this.owner.activity.loadingDialog = null;
        }
        
        this.owner.activity.summaryLayout.setVisibility(View.GONE);
    }
}

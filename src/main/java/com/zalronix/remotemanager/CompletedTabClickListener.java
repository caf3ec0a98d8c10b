package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.WaitingDialog;

class CompletedTabClickListener implements View.OnClickListener {
    final VisitListWithTabActivity activity;

    CompletedTabClickListener(VisitListWithTabActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Acts only when the tab changes; tapping the active tab does nothing. Here
        // historySelected becomes false.
        if(this.activity.historySelected) {
            this.activity.historySelected = false;
            this.activity.todayTab.setBackgroundResource(R.drawable.bg_tabhost_title_selected);
            this.activity.historyTab.setBackgroundResource(R.drawable.bg_tabhost_title_unselected);
            // Paging restarts: the items are cleared and offset goes back to 0, so the first page
            // loads.
            this.activity.items.clear();
            this.activity.offset = 0L;
            this.activity.noMoreData = false;
            // The footer is re-added if a load removed it, so scrolling can page again.
            if(this.activity.listView.getFooterViewsCount() < 1) {
                this.activity.listView.addFooterView(this.activity.footerView, null, false);
            }

            // The list stays hidden until a page arrives with items.
            this.activity.listView.setVisibility(View.GONE);
            this.activity.loadingDialog = new WaitingDialog(this.activity.getContext(), R.string.loading_more);
            this.activity.loadingDialog.setCancelable(false);
            this.activity.loadingDialog.show();
            this.activity.loadThread = new Thread(new CompletedTabReloadTask(this));
            this.activity.loadThread.start();
        }

    }
}

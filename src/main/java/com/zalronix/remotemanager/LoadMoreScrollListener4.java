/*
 * Starts a background page load when the list is scrolled to its end. It shows a loading dialog,
 * and while that dialog is showing, further scroll callbacks start no new loads.
 */
package com.zalronix.remotemanager;

import android.widget.AbsListView;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.WaitingDialog;

class LoadMoreScrollListener4 implements AbsListView.OnScrollListener {
    final VisitListWithTabActivity activity;

    LoadMoreScrollListener4(VisitListWithTabActivity activity) {
        this.activity = activity;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int lastVisible = firstVisibleItem + visibleItemCount;
        int footerCount = this.activity.listView.getFooterViewsCount();
        // load the next page once the footer scrolls into view
        if(lastVisible == totalItemCount && lastVisible > footerCount && footerCount > 0 && (this.activity.loadingDialog == null || !this.activity.loadingDialog.isShowing())) {
            this.activity.loadingDialog = new WaitingDialog(this.activity.getContext(), R.string.loading_more);
            this.activity.loadingDialog.show();
            this.activity.loadThread = new Thread(new LoadMoreTask2(this));
            this.activity.loadThread.start();
        }

    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}

/*
 * Starts loading the next page when the report list is scrolled to its end. Loading runs on a new
 * thread, and a waiting dialog stays up until it finishes.
 */
package com.zalronix.remotemanager;

import android.widget.AbsListView;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.WaitingDialog;

class ReportListScrollListener implements AbsListView.OnScrollListener
{
    final PromotionActivityReportListActivity activity;
    
    ReportListScrollListener(PromotionActivityReportListActivity _activity)
    {
        activity = _activity;
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        int lastItem = firstVisibleItem + visibleItemCount;
        // The load starts only when several conditions all hold: the last visible row is the last
        // row; there are rows beyond the footer; a footer exists, meaning more data can be loaded;
        // and no loading dialog is showing. For example, with firstVisible 5, visible 6, total 11
        // and 1 footer, it loads.
        int footerViewCount = activity.reportList.getFooterViewsCount();
        //滚动到列表底部且仍有页脚时加载更多
        if (lastItem == totalItemCount && lastItem > footerViewCount && footerViewCount > 0
            && (null == activity.loadingDialog || !activity.loadingDialog.isShowing()))
        {
            // The showing dialog blocks repeat triggers, because onScroll keeps firing while the
            // list stays at the bottom.
            activity.loadingDialog = new WaitingDialog(activity.getContext(), R.string.loading_more);
            activity.loadingDialog.show();
            // The thread is stored on the activity.
            activity.loadThread = new Thread(new LoadMoreReportsRunnable(this));
            activity.loadThread.start();
        }
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        //DO NOTHING
    }
}

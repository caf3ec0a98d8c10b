/*
 * Calls loadReports on the list activity reached through the scroll listener. The scroll listener
 * runs this on a new thread, so loading happens off the UI thread.
 */
package com.zalronix.remotemanager;

class LoadMoreReportsRunnable implements Runnable
{
    final ReportListScrollListener scrollListener;
    
    LoadMoreReportsRunnable(ReportListScrollListener _scrollListener)
    {
        scrollListener = _scrollListener;
    }
    
    @Override
    public void run()
    {
        scrollListener.activity.loadReports();
    }
}

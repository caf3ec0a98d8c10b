/*
 * Starts loading the next candidate page when the list is scrolled to its end, by showing a
 * non-cancelable waiting dialog and starting a DataRefreshTask thread.
 */
package com.zalronix.remotemanager;

import android.widget.AbsListView;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.WaitingDialog;

class CandidateScrollListener implements AbsListView.OnScrollListener {

	final CandidateSelectActivity activity;
	
	CandidateScrollListener(CandidateSelectActivity context) {
		activity = context;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
		// The last visible row reaches the total count only at the bottom of the list; allLoaded
		// blocks further requests once a short page has come back.
		if (activity.candidates != null && !activity.allLoaded && (firstVisibleItem+visibleItemCount == totalItemCount)) {
			
			// An open dialog means a load is already running, so this guard keeps repeated scroll
			// events from starting duplicate threads.
			if (activity.loadingDialog == null || !activity.loadingDialog.isShowing()) {
				
				activity.loadingDialog = new WaitingDialog(activity.getContext(), R.string.loading_more);
				activity.loadingDialog.setCancelable(false);
				activity.loadingDialog.show();
				
				activity.loadThread = new Thread(new DataRefreshTask(CandidateScrollListener.this));
				
				activity.loadThread.start();
			}
		}
	}
}

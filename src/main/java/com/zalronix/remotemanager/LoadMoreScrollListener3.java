/*
 * Pages the visit list: when scrolling reaches the last row while a footer is attached, it shows a
 * waiting dialog and starts a LoadMoreTask thread that loads the next page.
 */
package com.zalronix.remotemanager;

import android.widget.AbsListView;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.WaitingDialog;

class LoadMoreScrollListener3 implements AbsListView.OnScrollListener {
	final VisitListActivity activity;
	
	LoadMoreScrollListener3(VisitListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int lastItemId = firstVisibleItem + visibleItemCount;
		int footerCnt = activity.listView.getFooterViewsCount();
		// With 2 rows visible from index 18 and 20 rows in total, lastItemId is 20 and matches
		// totalItemCount; a list that holds only its footer is skipped because lastItemId must
		// exceed footerCnt.
		if (lastItemId == totalItemCount && lastItemId > footerCnt
				&& footerCnt > 0) {

			// While the dialog is showing, further onScroll calls start no second loading thread.
			if (activity.loadingDialog == null
					|| !activity.loadingDialog.isShowing()) {

				activity.loadingDialog = new WaitingDialog(activity.getContext(),
						R.string.loading_more);

				activity.loadingDialog.show();

				activity.loadThread = new Thread(new LoadMoreTask(this));
				activity.loadThread.start();
			}
		}
	}
}

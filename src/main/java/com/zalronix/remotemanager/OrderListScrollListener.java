/*
 * Scroll listener that starts a background load of more orders when the end of the order list,
 * including its footer, scrolls into view.
 */
package com.zalronix.remotemanager;

import android.widget.AbsListView;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.WaitingDialog;

/**
 * 当订单列表滚动到底部时通知查询线程加载更多的数据。
 * 
 *
 */
class OrderListScrollListener implements AbsListView.OnScrollListener {

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//don't care
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int lastInScreen = firstVisibleItem + visibleItemCount;

		int headerCount = activity.orderList.getFooterViewsCount();

		// The check needs the last visible position to equal the item count, at least one footer,
		// and more rows visible than footers; e.g. first 5, 10 visible, 15 items and one footer
		// starts a load.
		if((lastInScreen == totalItemCount) && (lastInScreen > headerCount) && (headerCount > 0)) {
			// The waiting dialog works as the busy flag, so repeated onScroll calls start no
			// second thread while it shows; OrderListRefreshRunnable dismisses it.
			if (activity.loadingDialog == null || !activity.loadingDialog.isShowing()) {
				activity.loadingDialog = new WaitingDialog(activity.getContext(), R.string.loading_more);
				activity.loadingDialog.show();
				new Thread(new LoadMoreRunnable3(this)).start();
			}
		}
	}
	
	final OrderListActivity activity;

	OrderListScrollListener(OrderListActivity ctx) {
		activity = ctx;
	}

}

package com.zalronix.remotemanager;

import android.widget.AbsListView;

class OnProductListScrollListener implements AbsListView.OnScrollListener {
		
		final OrderSelectProductActivity activity;
		OnProductListScrollListener(OrderSelectProductActivity activity) {
			this.activity = activity;
		}
		
		/* (non-Javadoc)
		 * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
		 */
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) { }
		
		/* (non-Javadoc)
		 * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
		 */
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
			// All three conditions must hold: the last row is visible, the list holds more than
			// its footers, and a footer is still present. For example, first 10, visible 6, total
			// 16 and one footer trigger a load; once the footer is removed, paging stops.
			if (firstVisibleItem + visibleItemCount == totalItemCount
					&& firstVisibleItem + visibleItemCount > activity.selectingListView.getFooterViewsCount()
					&& activity.selectingListView.getFooterViewsCount() > 0) {
				// The call is skipped while the loading dialog is showing, so repeated scroll
				// events don't start overlapping loads.
				if (activity.loadingDialog == null || !activity.loadingDialog.isShowing()) {
					activity.loadProducts();
				}
			 }
		}
		
	}

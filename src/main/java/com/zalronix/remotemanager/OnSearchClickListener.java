package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.util.StringUtil;

class OnSearchClickListener implements View.OnClickListener {
		
		final OrderSelectProductActivity activity;
		OnSearchClickListener(OrderSelectProductActivity activity) {
			this.activity = activity;
		}
		
		/* (non-Javadoc)
		 * @see android.view.View.OnClickListener#onClick(android.view.View)
		 */
		@Override
		public void onClick(View view) {
			String key;
			if (activity.searchEdit.getText() == null || activity.searchEdit.getText().toString() == null) {
				key = null;
			} else {
				key = activity.searchEdit.getText().toString();
			}
			
			// An unchanged key, including both being null, does nothing, so repeated taps don't
			// reload.
			if (StringUtil.equalsNullSafe(key, activity.searchKey)) {
				return;
			}
			
			// Clearing the products, the preferred ids and both end flags makes the next load
			// start from scratch.
			activity.searchKey = key;
			activity.preferredProductIds = null;
			activity.products = null;
			activity.preferenceExhausted = false;
			activity.noMoreData = false;
			
			// The footer may have been removed when the previous search ran out. It is re-added as
			// non-selectable so that the scroll listener can page again.
			if (activity.selectingListView.getFooterViewsCount() < 1) {
				activity.selectingListView.addFooterView(activity.footerView, null, false);
			}
			activity.selectingAdapter.notifyDataSetChanged();
			activity.loadProducts();
		}
		
	}

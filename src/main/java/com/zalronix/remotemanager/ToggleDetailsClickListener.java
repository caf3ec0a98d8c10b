package com.zalronix.remotemanager;

import android.view.View;

/**
 * Expands or collapses the product list of the order view. OrderViewActivity keeps the expanded
 * state in productListExpanded, with expandedIcon (down arrow) and collapsedIcon (right arrow), as
 * OrderRefreshTask sets them.
 */
class ToggleDetailsClickListener implements View.OnClickListener {
	final OrderViewActivity activity;

	ToggleDetailsClickListener(OrderViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.productListExpanded = !activity.productListExpanded;
		activity.orderedProductsView.setCompoundDrawablesWithIntrinsicBounds(activity.productListExpanded ? activity.expandedIcon : activity.collapsedIcon, null,
				null, null);
		activity.productList.setVisibility(activity.productListExpanded ? View.VISIBLE : View.GONE);
	}
}

package com.zalronix.remotemanager;

import android.view.View;

/**
 * Expands or collapses the product list of the order view. OrderViewActivity keeps the expanded
 * state in editable, with readonlyIcon (down arrow) for expanded and editableIcon (right arrow) for
 * collapsed, as OrderRefreshTask sets them.
 */
class ToggleDetailsClickListener implements View.OnClickListener {
	final OrderViewActivity activity;

	ToggleDetailsClickListener(OrderViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.editable = !activity.editable;
		activity.orderedProductsView.setCompoundDrawablesWithIntrinsicBounds(activity.editable ? activity.readonlyIcon : activity.editableIcon, null,
				null, null);
		activity.productList.setVisibility(activity.editable ? View.VISIBLE : View.GONE);
	}
}

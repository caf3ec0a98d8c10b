/*
 * Flips productListExpanded and brings the list's visibility into line with it. It also switches
 * the arrow drawable using the two drawables cached on the activity.
 */
package com.zalronix.remotemanager;

import android.view.View;

class ToggleDetailClickListener implements View.OnClickListener {
	final OrderEditActivity activity;

	ToggleDetailClickListener(OrderEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.productListExpanded = !activity.productListExpanded;
		activity.orderedProductsView.setCompoundDrawablesWithIntrinsicBounds(activity.productListExpanded ? activity.altBackground : activity.defaultBackground, null, 
				null, null);
		// The arrow and the visibility both follow the flag, so the two always agree after each
		// tap.
		activity.productList.setVisibility(activity.productListExpanded ? View.VISIBLE : View.GONE);
	}
}

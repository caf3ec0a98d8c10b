/*
 * Toggles the order list's filter panel between shown and hidden, and swaps the arrow at the right
 * end of filtersTitle to match: a down arrow while open, a right arrow while closed.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.enterpriseedition.R;

/**
 * 切换过滤器。
 * 
 *
 */
class ToggleFilterClickListener2 implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		if (activity.filtersLayout.getVisibility() == View.VISIBLE) {
			activity.filtersLayout.setVisibility(View.GONE);
			// The four arguments are the left, top, right and bottom drawables, where 0 means
			// none.
			activity.filtersTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.indicator_right_arrow, 0);
		} else {
			activity.filtersLayout.setVisibility(View.VISIBLE);
			activity.filtersTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.indicator_down_arrow, 0);
		}
	}
	
	final OrderListActivity activity;
	
	ToggleFilterClickListener2(OrderListActivity ctx) {
		activity = ctx;
	}

}

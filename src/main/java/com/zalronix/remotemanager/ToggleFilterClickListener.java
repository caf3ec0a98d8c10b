/*
 * Expands or collapses the filter panel on each click and swaps the arrow on the filter title to
 * match.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.enterpriseedition.R;

class ToggleFilterClickListener implements View.OnClickListener {

	final TaskAssignmentListActivity activity ;
	
	ToggleFilterClickListener(TaskAssignmentListActivity activity) {
		
		this.activity = activity ;
	}
	
	@Override
	public void onClick(View v) {

		if (activity.filtersLayout.getVisibility() == View.VISIBLE) {
			activity.filtersLayout.setVisibility(View.GONE);
			// The arrow is the right-hand compound drawable: a right arrow when collapsed and a
			// down arrow when expanded, with zeros leaving the other sides empty.
			activity.filtersTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.indicator_right_arrow, 0);
		} else {
			activity.filtersLayout.setVisibility(View.VISIBLE);
			activity.filtersTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.indicator_down_arrow, 0);
		}
	}

}

/*
 * Click handler for statistic rows. It reads the VisitStatItem stored as the clicked view's tag
 * and asks the activity to show that user's locked customers.
 */
package com.zalronix.remotemanager;

import android.view.View;

class VisitItemClickListener implements View.OnClickListener {
	final SuoDingVisitsStatisticActivity activity;
	
	VisitItemClickListener(SuoDingVisitsStatisticActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The view's tag must be a VisitStatItem, or this cast throws.
		VisitStatItem item = (VisitStatItem) v.getTag();
		activity.showLockedCustomers(item);
	}
}

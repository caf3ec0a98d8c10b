/*
 * Stores each id passed to onIdChanged in activity.organizationId, replacing the previous one.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.OnIdChangeListener;

class TimestampChangeListener implements OnIdChangeListener {
	
	final ProductInSaleReportStatisticQueryActivity activity;

	TimestampChangeListener(ProductInSaleReportStatisticQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIdChanged(long orgId) {
		activity.organizationId = orgId;
	}
}

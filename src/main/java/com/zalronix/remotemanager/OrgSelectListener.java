/*
 * Stores the organization id picked in the selector on the query activity, replacing any earlier
 * choice.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.OnIdChangeListener;

class OrgSelectListener implements OnIdChangeListener {
	final ProductInOrderStatisticQueryActivity activity;
	OrgSelectListener(ProductInOrderStatisticQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIdChanged(long oid) {
		activity.organizationId = oid;
	}

}

/*
 * Copies each organization id picked in the selector into the activity, where the query button
 * treats a negative id as none chosen.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.OrganizationChangeListener;

class OrganizationSelectListener implements OrganizationChangeListener {


	final UserStatisticQueryActivity activity;
	OrganizationSelectListener(final UserStatisticQueryActivity activity) {
		this.activity = activity; 
	}
	@Override
	public void onIdChanged(long orgId) {
		activity.organizationId = orgId; 
	}
	
}

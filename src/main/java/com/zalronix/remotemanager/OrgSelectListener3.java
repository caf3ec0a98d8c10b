package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.OnIdChangedListener;

/**
 * Records the organization chosen in the selector as organizationId, which QueryClickListener4
 * checks and then sends with the query.
 */
class OrgSelectListener3 implements OnIdChangedListener
{
	final VisitStatisticQueryActivity activity;
	
	OrgSelectListener3(VisitStatisticQueryActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onIdChanged(long id)
	{
		activity.organizationId = id;
	}
}

/*
 * Handles the result of a permission check. A denied result shows the no-permission view and hides
 * the filter area. A granted result changes nothing here.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.OnCheckedChangeListener;

class FilterVisibilityListener2 implements OnCheckedChangeListener
{
	final VisitStatisticQueryActivity activity;
	
	FilterVisibilityListener2(VisitStatisticQueryActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onPermissionChecked(boolean checked)
	{
		if (!checked)
		{
			activity.noPermissionView.setVisibility(View.VISIBLE);
			activity.findViewById(R.id.llFilters).setVisibility(View.GONE);
		}
	}
}
